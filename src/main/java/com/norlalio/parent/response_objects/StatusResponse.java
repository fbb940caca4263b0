package com.norlalio.parent.response_objects;

/**
 * A plain status reply.
 */
public class StatusResponse extends ResponseDto {
}

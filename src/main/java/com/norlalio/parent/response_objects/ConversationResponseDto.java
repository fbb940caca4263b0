/*
 * Gson maps the reply's ConversationList array onto conversationList, while status, message and
 * logout come from ResponseDto.
 */
package com.norlalio.parent.response_objects;

import com.google.gson.annotations.SerializedName;
import com.norlalio.parent.dto.ConversationListDto;

import java.util.ArrayList;

/**
 * The conversation list reply: {ConversationList:[ConversationListDto]} plus status, message and logout.
 */
public class ConversationResponseDto extends ResponseDto {
    @SerializedName("ConversationList")
    private ArrayList<ConversationListDto> conversationList;

    public ArrayList<ConversationListDto> getConversationList() {
        // Null when the reply has no ConversationList key.
        return conversationList;
    }
}

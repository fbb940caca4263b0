package com.norlalio.parent.response_objects;

import com.norlalio.parent.dto.SchoolBranchDetailDto;

import java.util.ArrayList;

/**
 * The reply of /School/GetBranchDetails: the branch's details (the first entry is shown).
 */
public class SchoolDetailResponse extends ResponseDto {
    private ArrayList<SchoolBranchDetailDto> BranchDetail;

    public ArrayList<SchoolBranchDetailDto> getBranchDetail() {
        return BranchDetail;
    }
}

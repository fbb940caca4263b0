/*
 * Wraps the list of InstallmentListBean entries, typed as a concrete ArrayList, behind one getter
 * and one setter that pass the reference straight through.
 */
package com.norlalio.parent.dto;

import java.util.ArrayList;

public class InstallmetListResponse {

    ArrayList<InstallmentListBean> InstallmentList;
    public ArrayList<InstallmentListBean> getInstallmentList() {
        return InstallmentList;
    }

    public void setInstallmentList(ArrayList<InstallmentListBean> installmentList) {
        InstallmentList = installmentList;
    }

}

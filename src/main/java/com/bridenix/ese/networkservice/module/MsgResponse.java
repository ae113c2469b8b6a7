/*
 * Response wrapper whose payload is a list of MsgEntry; setData stores the list as given and
 * getData returns it as stored.
 */
package com.bridenix.ese.networkservice.module;

import com.bridenix.ese.common.BaseResponse;

import java.util.List;

public class MsgResponse extends BaseResponse{
    private List<MsgEntry> data;

    public List<MsgEntry> getData() {
        return data;
    }

    public void setData(List<MsgEntry> data) {
        this.data = data;
    }
}

/*
 * Shows each message's content in a row. Tapping "see" opens a shared dialog with the full text
 * and sends a "lookMsg" request carrying the message id through the network service singleton.
 * Both callbacks leave the screen unchanged, so the request's reply never alters the list or the
 * dialog.
 */
package com.bridenix.ese.mine.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.lzy.okgo.model.Response;
import com.bridenix.ese.R;
import com.bridenix.ese.library.base.BaseListAdapter;
import com.bridenix.ese.library.base.ViewHolder;
import com.bridenix.ese.library.views.CircleBgDialog;
import com.bridenix.ese.networkservice.ZSLNetWorkService;
import com.bridenix.ese.networkservice.module.ZSLMsgResponse;
import com.bridenix.ese.networkservice.module.ZSLMsgSubData;

import java.util.HashMap;
import java.util.List;

public class MsgAdapter extends BaseListAdapter<ZSLMsgSubData> {
    /**
     * Raw list reference kept from the constructor; convert does not read it.
     */
    private List messages;
    /**
     * A single dialog for all rows, created on the first tap.
     */
    private CircleBgDialog dialog;
    public MsgAdapter(Context context, List messages, int resLayoutId) {
        super(context, messages, resLayoutId);
        this.messages = messages;
    }
    @Override
    public void convert(ViewHolder holder, final ZSLMsgSubData message) {
        final TextView contentView = (TextView) holder.findView(R.id.tv_msgcontent);
        contentView.setText(message.getContent());
        final TextView tv_see = (TextView) holder.findView(R.id.tv_see);
        tv_see.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // context here is the base adapter's field, since this class declares none.
                if(dialog == null){
                    dialog = new CircleBgDialog(R.layout.dialog_msg, context);
                }
                TextView msgDetail = (TextView) dialog.findViewById(R.id.tv_msgdetail);
                // The text is read back from the row's view rather than the bean, and a run of
                // leading spaces indents it in the dialog.
                msgDetail.setText("          "+contentView.getText().toString());
                dialog.show();
                /**消息响应*/
                HashMap<String, String> params = new HashMap<String, String>();
                // The id is appended to an empty string because the parameter map holds only
                // strings.
                params.put("", message.getDmId() + "");

                ZSLNetWorkService.getInstance().lookMsg("lookMsg",
                        ZSLMsgResponse.class,
                        params,
                        new ZSLNetWorkService.NetworkServiceListener<ZSLMsgResponse>() {
                            @Override
                            public void success(Response<ZSLMsgResponse> response, ZSLMsgResponse result) {
                                onLookMsgSuccess(response, result);
                            }

                            public void onLookMsgSuccess(Response<ZSLMsgResponse> response, ZSLMsgResponse result) {
                            }

                            @Override
                            public void falied(Response<ZSLMsgResponse> response, int code, String msg) {
                            }
                        });
            }
        });
    }
}

/*
 * Binds one ZSLCashRegisterBean per row: it splits the apply and account date strings into their
 * first ten characters and the remainder, shows the amount, and maps the state code to a label.
 * Only state "2" rows get a click handler. That handler shows a single dialog kept in a field,
 * creates it on the first tap and reuses it afterwards, filling in the tapped row's rebut reason
 * each time.
 */
package com.bridenix.ese.mine.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.bridenix.ese.R;
import com.bridenix.ese.library.base.BaseListAdapter;
import com.bridenix.ese.library.base.ViewHolder;
import com.bridenix.ese.library.views.CircleBgDialog;
import com.bridenix.ese.networkservice.module.ZSLCashRegisterBean;

import java.util.List;

public class CashRegisterAdapter extends BaseListAdapter<ZSLCashRegisterBean> {

    private CircleBgDialog rejectDialog;

    public CashRegisterAdapter(Context context, List<ZSLCashRegisterBean> list, int layoutId) {
        super(context, list, layoutId);
    }

    @Override
    public void convert(ViewHolder holder, final ZSLCashRegisterBean bean) {
        // A value such as "yyyy-MM-dd HH:mm:ss" splits into "yyyy-MM-dd" and " HH:mm:ss", the
        // second part keeping its leading space.
        holder.setText(R.id.tv_applyYear, bean.getApplyDate().substring(0, 10));
        holder.setText(R.id.tv_applyHour, bean.getApplyDate().substring(10));
        holder.setText(R.id.tv_money, bean.getApplyMoney());
        holder.setText(R.id.tv_settlementYear, bean.getAccountDate().substring(0, 10));
        holder.setText(R.id.tv_settlementHour, bean.getAccountDate().substring(10));
        View layView = holder.findView(R.id.lay_aview);
        final String state = bean.getState();
        // The literal is compared against the state, so a null state matches none of the branches,
        // and tv_state is then left as it was.
        if ("1".equals(state)) {
            holder.setText(R.id.tv_state, "已结算");
        } else if ("2".equals(state)) {
            holder.setText(R.id.tv_state, "已驳回");
            layView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (rejectDialog == null) {
                        rejectDialog = new CircleBgDialog(R.layout.reject_dialog, context);
                    }
                    ((TextView) rejectDialog.findViewById(R.id.tv_content)).setText("        " + bean.getRebutReason());
                    rejectDialog.findViewById(R.id.cancle).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            rejectDialog.dismiss();
                        }
                    });
                    rejectDialog.show();
                }
            });
        } else if ("0".equals(state)) {
            holder.setText(R.id.tv_state, "未结算");
        }
    }
}

/*
 * Binds installment-order cards in a RecyclerView, each with an equipment image, order fields and
 * a collapsible repayment-details section. Expanding a card sends "installmentDetails" for its
 * order id and, on status 1, sets a new RepaymentStageAdapter on the card's nested list;
 * collapsing only hides the section. The open state is flipped in the bean's showDetails flag,
 * while each bind shows the section collapsed. refreshOrders either replaces or appends the data.
 * The constructor casts the context to Activity for the network service, so it must be an
 * Activity.
 */
package com.bridenix.ese.mine.adapter;

import android.app.Activity;
import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lzy.okgo.model.Response;
import com.wzp.recyclerview.adapter.BaseRecyclerAdapter;
import com.wzp.recyclerview.adapter.BaseViewHolder;
import com.bridenix.ese.R;
import com.bridenix.ese.common.UniversalItemDecoration;
import com.bridenix.ese.library.image.ImageLoader;
import com.bridenix.ese.library.image2.CommonUtils;
import com.bridenix.ese.library.views.CircleBgDialog;
import com.bridenix.ese.networkservice.ZSLNetWorkService;
import com.bridenix.ese.networkservice.module.StageOrderDetailsResponse;
import com.bridenix.ese.networkservice.module.StageOrderEntity;

import java.util.HashMap;
import java.util.List;

/**
 * 分期还款
 */
public class StageOrderAdapter extends BaseRecyclerAdapter<StageOrderEntity> {

    private Context context;
    /**
     * Replaced on each successful details load, so it holds the adapter for the most recently
     * expanded card.
     */
    private RepaymentStageAdapter detailAdapter;
    public ImageLoader imageLoader = ImageLoader.getInstance();
    /**
     * Shared singleton; configured once in the constructor and used for every details request.
     */
    private ZSLNetWorkService networkService;


    /**
     * @param context  上下文
     * @param mDatas   数据
     * @param layoutId 布局id
     */
    public StageOrderAdapter(Context context, List<StageOrderEntity> mDatas, int layoutId) {
        super(context, mDatas, layoutId);
        this.context = context;
        networkService = ZSLNetWorkService.getInstance();
        // Passes the activity and this adapter's class name to the shared service before any
        // request is made.
        networkService.setParams((Activity) this.context, this.getClass().getName());
    }

    @Override
    protected void convert(BaseViewHolder holder, final StageOrderEntity bean, int position) {

        final LinearLayout repaymentLayout = holder.getView(R.id.layout_repayment_details); //还款详情布局
        final LinearLayout detailsLayout = holder.getView(R.id.layout_repayment_details_list);
        final ImageView arrowIv = holder.getView(R.id.iv_right_icon);
        final ImageView equipmentImg = holder.getView(R.id.tv_order_equment_img); //设备图片
        final RecyclerView recyclerView = holder.getView(R.id.recyclerView);

        // Each bind gives the nested list a new layout manager, since the card view may be reused
        // for another order.
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        recyclerView.addItemDecoration(new UniversalItemDecoration() {
            @Override
            public BaseDecoration getDecoration(int position) {
                //设置分割线
                SolidDecoration decoration = new SolidDecoration();
                // Each nested item gets a 0.5 dp bottom line in color e1e1e1.
                decoration.bottom = CommonUtils.dpToPx(context, 0.5f);
                decoration.color = context.getResources().getColor(R.color.e1e1e1);
                return decoration;
            }
        });

        // Loads the equipment picture from the base URL plus the bean's relative path, showing
        // pic_default until it loads or if it fails.
        imageLoader.loadImageSized(context,ZSLNetWorkService.mCommonUrl + bean.getPicUrl(),
                equipmentImg, R.mipmap.pic_default);
        holder.setText2(R.id.tv_order_no, bean.getOrderNO()); //提货单号
        // Numbers are appended to an empty string so they are passed as text.
        holder.setText2(R.id.tv_order_buy_number, bean.getNumber()+"") ; //购买数量
        holder.setText2(R.id.tv_order_buy_timer, bean.getCreateTime()); //购买时间
        holder.setText2(R.id.tv_order_stag_number, bean.getStagNumber()+""); //分期期数
        holder.setText2(R.id.tv_order_repayment_progress, ""+bean.getRepaymentProgress()+""); //还款进度
        // The details section and arrow are reset on each bind because a reused card may have been
        // expanded for another order.
        detailsLayout.setVisibility(View.GONE);
        arrowIv.setImageResource(R.mipmap.arrow_down);

        holder.getView(R.id.tv_order_equpment_num).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A new dialog is built on each tap and closed by its OK button.
                final CircleBgDialog dialog = new CircleBgDialog(R.layout.dialog_equipment_num, context);
                dialog.show();
                TextView tvContent = (TextView) dialog.findViewById(R.id.tv_content);
                tvContent.setText(bean.getEquipmentNum());
                dialog.findViewById(R.id.tv_ok).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });
            }
        });


        repaymentLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The flag is read before it is flipped: false expands and loads, true collapses;
                // the flip below then stores the new state.
                if (bean.isShowDetails()) {
                    detailsLayout.setVisibility(View.GONE);
                    arrowIv.setImageResource(R.mipmap.arrow_down);

                } else {
                    detailsLayout.setVisibility(View.VISIBLE);
                    arrowIv.setImageResource(R.mipmap.arrow_up);
                    // Details are requested again on every expand; nothing is cached between taps.
                    loadInstallmentDetails(bean,recyclerView);
                }
                bean.setShowDetails(!bean.isShowDetails());

            }
        });

    }


    /**
     * 加载分期 明细
     * @param bean
     * @param orderRecyclerView
     */
    private void loadInstallmentDetails(StageOrderEntity bean, final RecyclerView orderRecyclerView) {

        HashMap<String, String> params = new HashMap<String, String>();
        // The request carries only the order id.
        params.put("orderId", bean.getOrderId());
        networkService.getInstallment("installmentDetails", StageOrderDetailsResponse.class,
                params, new ZSLNetWorkService.NetworkServiceListener<StageOrderDetailsResponse>() {

            @Override
            public void success(Response<StageOrderDetailsResponse> response, StageOrderDetailsResponse result) {
                onDetailsLoaded(response, result);
            }

            public void onDetailsLoaded(Response<StageOrderDetailsResponse> response, StageOrderDetailsResponse result) {
                // Only status 1 installs a new adapter; any other status or a failure leaves
                // whatever list the card already had.
                if (result.getStatus() == 1) {
                    detailAdapter = new RepaymentStageAdapter(context, result.getData(), R.layout.item_my_staging_sub);
                    orderRecyclerView.setAdapter(detailAdapter);
                }
            }

            @Override
            public void falied(Response<StageOrderDetailsResponse> response, int code, String msg) {

            }
        });

    }

    /**
     * 加载更多时刷新订单
     * @param data
     * @param needClear
     */
    public void refreshOrders(List<StageOrderEntity> data, boolean needClear) {
        // needClear true replaces the data, as for a fresh first page; false appends, as when
        // loading more, and either way every row is redrawn.
        if (needClear) {
            mData.clear();
            mData.addAll(data);
        } else {
            mData.addAll(data);
        }
        notifyDataSetChanged();
    }
}

/*
 * Feeds a pinned-header list of cities grouped by province. Each row shows the city name, and the
 * row that starts a province run also shows the province title. Groups are found by comparing an
 * item's province with its neighbour's, so cities of one province must sit next to each other in
 * the list. While scrolling, the adapter passes the first visible position to a
 * ZSLPinnedHeaderListView and answers that view's queries for header state and header text through
 * the PinnedHeaderAdapter methods.
 */
package com.bridenix.ese.personInfo;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.bridenix.ese.R;
import com.bridenix.ese.library.views.ZSLPinnedHeaderListView;
import com.bridenix.ese.networkservice.module.City;
import com.bridenix.ese.networkservice.module.ZSLItemEntity;

import java.util.List;

public class CityListAdapter extends BaseAdapter implements AbsListView.OnScrollListener, ZSLPinnedHeaderListView.PinnedHeaderAdapter {

    /**
     * Set to false after the first getView call, so headerView keeps only the first view this
     * adapter hands out.
     */
    private boolean firstItem = true;
    private Context              context;
    private View                 headerView;
    private int                  lastPosition;
    private LayoutInflater       inflater;

    private List<ZSLItemEntity> cities;

    public CityListAdapter(Context pContext, List<ZSLItemEntity> cities) {
        this.context = pContext;
        this.cities = cities;
        this.inflater = LayoutInflater.from(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;

        // A recycled row keeps its ViewHolder in the tag, so findViewById runs only when a row is
        // inflated for the first time.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_loction_listview, null);
            viewHolder = new ViewHolder();
            viewHolder.titleView = (TextView) convertView.findViewById(R.id.title);
            viewHolder.contentView = (TextView) convertView.findViewById(R.id.content);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        if (firstItem) {
            headerView = convertView;
            firstItem = false;
        }

        final ZSLItemEntity item = (ZSLItemEntity) getItem(position);
        City city = item.getCity();

        viewHolder.contentView.setText(city.getName());
        // The title is hidden again on rows that do not start a group, because a recycled view may
        // still show a title from an earlier position.
        if (isNewProvinceGroup(position)) {
            viewHolder.titleView.setText(item.getProvice());
            viewHolder.titleView.setVisibility(View.VISIBLE);
        } else {
            viewHolder.titleView.setVisibility(View.GONE);
        }

        return convertView;
    }

    private class ViewHolder {
        TextView titleView;
        TextView contentView;
    }

    @Override
    public int getCount() {
        return cities != null ? cities.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        // A position at or past the end gives null instead of throwing; isLastInProvinceGroup
        // relies on this when it looks one item beyond the last row.
        return (cities != null && position < getCount()) ? cities.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        if (view instanceof ZSLPinnedHeaderListView) {
            ((ZSLPinnedHeaderListView) view).updatePinnedHeader(firstVisibleItem);
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {

    }


    //0: 不显示头部, 1: 显示头部, 2: 头部被下一组推上去
    @Override
    public int getPinnedHeaderState(int position) {
        // Returns 0 for an empty list or a negative position, 2 when the row is the last of its
        // province, and otherwise 1. For provinces [A, A, B], position 1 gives 2 because the next
        // row is B, and position 2 gives 1 because no row follows it.
        int state = 1;
        if (getCount() == 0 || position < 0) {
            state = 0;
        } else {
            if (isLastInProvinceGroup(position)) {
                state = 2;
            } else {
                state = 1;
            }
        }

        return state;
    }

    @Override
    public void configurePinnedHeader(View header, int position, int alpha) {
        ZSLItemEntity firstItem = (ZSLItemEntity) getItem(position);
        String provice = firstItem.getProvice();
        // A null or empty province leaves the header text as it was.
        if (!TextUtils.isEmpty(provice)) {
            TextView headerText = (TextView) header.findViewById(R.id.header);
            headerText.setText(provice);
        }
    }

    private boolean isNewProvinceGroup(int position) {
        if (position == 0) {
            return true;
        }

        if (position < 0) {
            return false;
        }

        ZSLItemEntity firstItem = (ZSLItemEntity) getItem(position);
        ZSLItemEntity preItem = (ZSLItemEntity) getItem(position - 1);
        if (firstItem != null && preItem != null) {
            String firstProvice = firstItem.getProvice();
            String preProvice = preItem.getProvice();
            // If either province is null, the rows count as one group and no title is shown. For
            // [A, A, B], position 2 compares B with A and returns true.
            if (preProvice != null && firstProvice != null)
                return !firstProvice.equals(preProvice);
        }
        return false;
    }

    private boolean isLastInProvinceGroup(int position) {
        final ZSLItemEntity firstItem = (ZSLItemEntity) getItem(position);
        final ZSLItemEntity nextItem = (ZSLItemEntity) getItem(position + 1);
        if (firstItem != null && nextItem != null) {
            String firstProvince = firstItem.getProvice();
            String nextProvince = nextItem.getProvice();
            if (firstProvince != null && nextProvince != null)
                return !firstProvince.equals(nextProvince);
        }
        return false;
    }
}

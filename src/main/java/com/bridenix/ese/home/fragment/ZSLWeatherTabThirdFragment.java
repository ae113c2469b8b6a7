/*
 * Shows the third weather tab as a grid of nine cells. Three parallel arrays hold a name, an
 * amount and an icon for each cell, and onViewInflated combines them by index into TestWeatherTab3
 * beans for WeatherTab3Adapter. The grid height is fixed at 93 dp. createView assigns the grid
 * field that onViewInflated uses, so createView must run first.
 */
package com.bridenix.ese.home.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.LinearLayout;

import com.bridenix.ese.R;
import com.bridenix.ese.common.ZSLBaseFragment;
import com.bridenix.ese.home.adapter.WeatherTab3Adapter;
import com.bridenix.ese.library.image2.CommonUtils;
import com.bridenix.ese.networkservice.module.TestWeatherTab3;

import java.util.ArrayList;
import java.util.List;

public class ZSLWeatherTabThirdFragment extends ZSLBaseFragment {
    private View rootView;
    private GridView gridView;
    /**
     * The three arrays are read by the same index, and each holds nine elements. The loop bound of
     * 9 is hard-coded, so shortening any array throws ArrayIndexOutOfBoundsException, and
     * lengthening one leaves the extra entries unread.
     */
    private String [] names = new String[]{"","","","","","","","",""};
    private String [] values = new String[]{"11.3","16.2","5.33","0","0","20","8.3","0.3","2.3"};

    /**
     * icons[i] is paired with values[i] by position and is not computed from the amount, so
     * editing a value does not change its icon.
     */
    private int [] icons = new int []{R.mipmap.exceed_10_mm,
            R.mipmap.exceed_10_mm,R.mipmap.exceed_1mm,R.mipmap.water_0mm,
            R.mipmap.water_0mm,R.mipmap.exceed_10_mm,R.mipmap.exceed_5mm,
            R.mipmap.unexceed_1_mm,R.mipmap.exceed_1mm};



    @Override
    protected void onViewInflated() {
        super.onViewInflated();
        List<TestWeatherTab3> list = new ArrayList<>();

        for(int i =0;i<9;i++){
            TestWeatherTab3 bean = new TestWeatherTab3();
            bean.setName(names[i]);
            // The unit is appended as text with no numeric parsing: values[0] "11.3" becomes
            // "11.3mm", and "0" becomes "0mm".
            bean.setContent(values[i] + "mm");
            bean.setIv(icons[i]);

            list.add(bean);
        }

        WeatherTab3Adapter adapter = new WeatherTab3Adapter(activity,list,R.layout.item_fragment_tab_3);
        gridView.setAdapter(adapter);
        gridView.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, CommonUtils.dpToPx(activity, 93f)));

    }

    @Override
    protected void onViewClick(View v) {

    }

    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_tab_3,null);
        gridView = (GridView) rootView.findViewById(R.id.third_gridview);
        return rootView;
    }

    @Override
    protected void initView() {

    }
}

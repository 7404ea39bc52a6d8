/*
 * Shows the current user's diet records above a seven-page swipeable pager of nutrient curves, and
 * keeps a row of seven check indicators, a heading, a unit label and the record list's display
 * mode in step with the visible page. The layout is inflated once in onCreateView, but init runs
 * on every onResume. Each run re-queries the DAO for the user in MyApp.mUser and rebuilds the list
 * adapter and all pager pages. The four sum lists are assigned before the CurvetView calls, and
 * those calls receive the fragment itself, so its public lists are reachable from them. The page
 * listener maps positions 0–6 to adapter modes 0–6.
 */
package com.drarebex.food.fragment;

import android.app.Activity;
import android.app.Fragment;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckedTextView;
import android.widget.ListView;
import android.widget.TextView;

import com.drarebex.food.R;
import com.drarebex.food.adapter.CurvePagerAdapter;
import com.drarebex.food.adapter.RecordItemAdapter;
import com.drarebex.food.application.MyApp;
import com.drarebex.food.curve.CurvetView;
import com.drarebex.food.dao.DAOFactory;
import com.drarebex.food.dao.User_RecordDAO;
import com.drarebex.food.entity.UserInfo;
import com.drarebex.food.entity.UserRecordSum;
import com.drarebex.food.util.ScreenUtils;
import com.sxu.shadowdrawable.ShadowDrawable;
import com.util.ActionBar.zdyActionBar;
import com.util.dip2px.DensityUtil;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

public class CurveFragment extends Fragment {
    /**
     * Root view kept after onCreateView so that onResume can pass it to init, and init can find
     * the action bar in it.
     */
    private View curveLayout;
    /**
     * Captured in onCreateView and used later as the DAO context, so init depends on onCreateView
     * having run first.
     */
    private Activity activity;
    private ListView recordListView;
    private RecordItemAdapter recordListItemButtonAdapter;
    private TextView dietIcon;
    private TextView selectDate;
    /**
     * One indicator per pager page; init and onPageSelected always leave exactly one of the seven
     * checked.
     */
    private CheckedTextView selOne, selTwo, selThree, selFour, selFive, selSix, selSeven;

    private zdyActionBar actionBar;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment host attaches the returned view itself.
        curveLayout = inflater.inflate(R.layout.layout_curve, container, false);
        activity = getActivity();
        return curveLayout;
    }

    /**
     * Obtained from the factory when the fragment is constructed, before any view exists.
     */
    private final User_RecordDAO user_RecordDAO = DAOFactory.getUserRecordDAOInstance();
    /**
     * Public and replaced, not cleared, on each init. Code holding the fragment sees the new list
     * only if it reads the field again.
     */
    public List<UserRecordSum> userRecordDaySumList = new ArrayList<>();
    public List<UserRecordSum> userRecordWeekSumList = new ArrayList<>();
    public List<UserRecordSum> userRecordMonthSumList = new ArrayList<>();
    public List<UserRecordSum> userRecordYearSumList = new ArrayList<>();

    private void init(View view) {

        Calendar now = Calendar.getInstance();
        // Builds a yyyy-MM-dd string. Calendar.MONTH is zero-based, hence the +1. Month index 2 on
        // day 5 gives "-03-05", and Locale.ENGLISH keeps the padded digits ASCII.
        String nowTime = String.valueOf(now.get(Calendar.YEAR)) + "-" + String.format(Locale.ENGLISH, "%02d", now.get(Calendar.MONTH) + 1) + "-" + String.format(Locale.ENGLISH, "%02d", now.get(Calendar.DAY_OF_MONTH));

        // No null check: init assumes a user is already stored in MyApp.mUser.
        UserInfo mUser = MyApp.mUser;
        // The full per-user record list backs the ListView, while the day, week, month and year
        // sums are left on the fragment for the curve pages.
        List<UserRecordSum> userRecordDataBases = user_RecordDAO.queryByUserId(activity, mUser.getId());
        userRecordDaySumList = user_RecordDAO.queryTimeBySignDate(activity, nowTime, mUser.getId());
        userRecordWeekSumList = user_RecordDAO.queryRecentlyWeek(activity, mUser.getId());
        userRecordMonthSumList = user_RecordDAO.queryRecentlyMonth(activity, mUser.getId());
        userRecordYearSumList = user_RecordDAO.queryRecentlyYear(activity, mUser.getId());

        // The adapter is created with 0, 0, and its display mode is set separately further down.
        recordListItemButtonAdapter = new RecordItemAdapter(activity, userRecordDataBases, 0, 0);

        recordListView = (ListView) view.findViewById(R.id.recordListView);
        recordListView.setAdapter(recordListItemButtonAdapter);

        dietIcon = (TextView) view.findViewById(R.id.dietIcon);
        selOne = (CheckedTextView) view.findViewById(R.id.selOne);
        selTwo = (CheckedTextView) view.findViewById(R.id.selTwo);
        selThree = (CheckedTextView) view.findViewById(R.id.selThree);
        selFour = (CheckedTextView) view.findViewById(R.id.selFour);
        selFive = (CheckedTextView) view.findViewById(R.id.selFive);
        selSix = (CheckedTextView) view.findViewById(R.id.selSix);
        selSeven = (CheckedTextView) view.findViewById(R.id.selSeven);

        selectDate = (TextView) view.findViewById(R.id.selectDate);

        ViewPager viewPager = (ViewPager) view.findViewById(R.id.whatsnew_viewpager);


        // Gives the pager a white rounded background with a faint translucent-black shadow and
        // zero offsets.
        ShadowDrawable.setShadowDrawable(viewPager, Color.WHITE,
                ScreenUtils.dpToPx(15), Color.parseColor("#11000000"), ScreenUtils.dpToPx(5), 0, 0);


        ViewGroup.LayoutParams layoutParams = viewPager.getLayoutParams();
        // The multiplication runs before the integer division: a 1080 px wide screen gives
        // 1080*4/5 = 864, plus 16dp and 20dp converted to pixels (48 and 60 at density 3), so 972
        // px.
        layoutParams.height = activity.getWindowManager().getDefaultDisplay().getWidth() * 4 / 5 + DensityUtil.dip2px(activity, 16 ) + DensityUtil.dip2px(activity, 20);

        viewPager.setLayoutParams(layoutParams);


        // A fresh listener is attached on every init, so each resume replaces the previous one.
        viewPager.setOnPageChangeListener(new MyOnPageChangeListener());
        //显示的view
        LayoutInflater inflater = LayoutInflater.from(view.getContext());
        // Inflated with a null parent so the pager adapter can add them. Each page needs its own
        // instance because a view can have only one parent.
        View view1 = inflater.inflate(R.layout.curve_date_select, null);
        View view2 = inflater.inflate(R.layout.curve_date_select, null);
        View view3 = inflater.inflate(R.layout.curve_date_select, null);
        View view4 = inflater.inflate(R.layout.curve_date_select, null);
        View view5 = inflater.inflate(R.layout.curve_date_select, null);
        View view6 = inflater.inflate(R.layout.curve_date_select, null);
        View view7 = inflater.inflate(R.layout.curve_date_select, null);

        // The number passed here is one higher than the page's pager position: view1 sits at
        // position 0.
        new CurvetView().view(view1, activity, this, 1);
        new CurvetView().view(view2, activity, this, 2);
        new CurvetView().view(view3, activity, this, 3);
        new CurvetView().view(view4, activity, this, 4);
        new CurvetView().view(view5, activity, this, 5);
        new CurvetView().view(view6, activity, this, 6);
        new CurvetView().view(view7, activity, this, 7);

        final ArrayList<View> views = new ArrayList<>();
        views.add(view1);
        views.add(view2);
        views.add(view3);
        views.add(view4);
        views.add(view5);
        views.add(view6);
        views.add(view7);

        //显示的文本
        final ArrayList<String> titles = new ArrayList<>();
        // Titles are matched to the views by list index, so both lists must stay the same length
        // and order.
        titles.add("tab1");
        titles.add("tab2");
        titles.add("tab3");
        titles.add("tab4");
        titles.add("tab5");
        titles.add("tab6");
        titles.add("tab7");

        //setup adapter
        CurvePagerAdapter adapter = new CurvePagerAdapter(views, titles);
        viewPager.setAdapter(adapter);

        // The page-0 state is set directly here instead of through the page listener, and it
        // matches that listener's default branch.
        selOne.setChecked(true);
        selTwo.setChecked(false);
        selThree.setChecked(false);
        selFour.setChecked(false);
        selFive.setChecked(false);
        selSix.setChecked(false);
        selSeven.setChecked(false);

        // Looked up from curveLayout, which is the same view that onResume passes in as view.
        actionBar = (zdyActionBar) curveLayout.findViewById(R.id.actionbar);

        // Every resume returns the pager to the first page, the kcal curve.
        viewPager.setCurrentItem(0);
        adapter.notifyDataSetChanged();

        // Mode 0 matches the kcal page selected just above.
        recordListItemButtonAdapter.setMode(0);

        // The heading and unit label here must match the default branch in onPageSelected so that
        // page 0 looks the same either way.
        selectDate.setText(R.string.kcalcurve);
        dietIcon.setText(getResources().getString(R.string.diet) + " (kcal)");
        actionBar.setTitle(R.string.curve);

    }

    /**
     * Inner, non-static class, so it reads the fragment's adapter and views directly. init must
     * have assigned them before any page change reaches here.
     */
    public class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {
        //当滑动状态改变时调用
        @Override
        public void onPageScrollStateChanged(int state) {
        }

        //当当前页面被滑动时调用
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        }

        //当新的页面被选中时调用
        @Override
        public void onPageSelected(int position) {
            //切换选中状态
            switch (position) {
                // Listed first but still reached only when no case matches: position 0 and
                // anything outside 1–6. The break keeps it from falling through into case 1.
                default:
                    recordListItemButtonAdapter.setMode(0);
                    selectDate.setText(R.string.kcalcurve);
                    dietIcon.setText(getResources().getString(R.string.diet) + " (kcal)");
                    selOne.setChecked(true);
                    selTwo.setChecked(false);
                    selThree.setChecked(false);
                    selFour.setChecked(false);
                    selFive.setChecked(false);
                    selSix.setChecked(false);
                    selSeven.setChecked(false);
                    break;
                // Units follow the nutrient: grams for fat, carbohydrate, fibre and protein,
                // milligrams for cholesterol and sodium, kcal only on page 0.
                case 1:
                    recordListItemButtonAdapter.setMode(1);
                    selectDate.setText(R.string.fatcurve);
                    dietIcon.setText(getResources().getString(R.string.diet) + " (g)");
                    selOne.setChecked(false);
                    selTwo.setChecked(true);
                    selThree.setChecked(false);
                    selFour.setChecked(false);
                    selFive.setChecked(false);
                    selSix.setChecked(false);
                    selSeven.setChecked(false);
                    break;
                case 2:
                    recordListItemButtonAdapter.setMode(2);
                    selectDate.setText(R.string.cholesterolcurve);
                    dietIcon.setText(getResources().getString(R.string.diet) + " (mg)");
                    selOne.setChecked(false);
                    selTwo.setChecked(false);
                    selThree.setChecked(true);
                    selFour.setChecked(false);
                    selFive.setChecked(false);
                    selSix.setChecked(false);
                    selSeven.setChecked(false);
                    break;
                case 3:
                    recordListItemButtonAdapter.setMode(3);
                    selectDate.setText(R.string.carbohydratecurve);
                    dietIcon.setText(getResources().getString(R.string.diet) + " (g)");
                    selOne.setChecked(false);
                    selTwo.setChecked(false);
                    selThree.setChecked(false);
                    selFour.setChecked(true);
                    selFive.setChecked(false);
                    selSix.setChecked(false);
                    selSeven.setChecked(false);
                    break;
                case 4:
                    recordListItemButtonAdapter.setMode(4);
                    selectDate.setText(R.string.fibrecurve);
                    dietIcon.setText(getResources().getString(R.string.diet) + " (g)");
                    selOne.setChecked(false);
                    selTwo.setChecked(false);
                    selThree.setChecked(false);
                    selFour.setChecked(false);
                    selFive.setChecked(true);
                    selSix.setChecked(false);
                    selSeven.setChecked(false);
                    break;
                case 5:
                    recordListItemButtonAdapter.setMode(5);
                    selectDate.setText(R.string.proteincurve);
                    dietIcon.setText(getResources().getString(R.string.diet) + " (g)");
                    selOne.setChecked(false);
                    selTwo.setChecked(false);
                    selThree.setChecked(false);
                    selFour.setChecked(false);
                    selFive.setChecked(false);
                    selSix.setChecked(true);
                    selSeven.setChecked(false);
                    break;
                // The last page, position 6, maps to mode 6 and checks the seventh indicator,
                // selSeven.
                case 6:
                    recordListItemButtonAdapter.setMode(6);
                    selectDate.setText(R.string.sodiumcurve);
                    dietIcon.setText(getResources().getString(R.string.diet) + " (mg)");
                    selOne.setChecked(false);
                    selTwo.setChecked(false);
                    selThree.setChecked(false);
                    selFour.setChecked(false);
                    selFive.setChecked(false);
                    selSix.setChecked(false);
                    selSeven.setChecked(true);
                    break;
            }
        }
    }

    /**
     * onResume is the only caller of init, so data added elsewhere shows up when the fragment
     * comes back into view.
     */
    @Override
    public void onResume() {
        super.onResume();
        // curveLayout is set in onCreateView, which runs before onResume in the fragment
        // lifecycle.
        init(curveLayout);
    }
}

/*
 * Builds a four-page swipeable chart of one nutrient's intake, with day, week, month and year
 * pages, and fills each page's CurveChartView and summary text. view() must run first: it stores
 * the fragment, activity and nutrient code, picks a label language from the device locale,
 * inflates the four pages from one layout and hands them to the pager and tab strip. Each page
 * builder reads record lists held on the fragment, rounds each record's amount for the chosen
 * nutrient, places it in a slot by hour, day or month, tracks minimum, maximum and totals, builds
 * x-axis labels and passes everything to CurveChartView.SetInfo. showCurveTitle writes the
 * nutrient name, total, average and unit into the text views of the page it is given. The week and
 * month pages share one routine that differs only in slot count and source list.
 */
package com.drarebex.food.curve;

import android.app.Activity;
import android.content.res.Configuration;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.flyco.tablayout.SlidingTabLayout;
import com.drarebex.food.R;
import com.drarebex.food.adapter.CurvePagerAdapter;
import com.drarebex.food.application.MyApp;
import com.drarebex.food.dao.DAOFactory;
import com.drarebex.food.entity.UserRecordSum;
import com.drarebex.food.fragment.CurveFragment;
import com.drarebex.food.relative.CustomViewPager;
import com.util.Calendar.SpecialCalendar;
import com.util.dip2px.DensityUtil;

import java.math.BigDecimal;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

/**
 * Holds the state that view() sets up and the page builders read: the fragment whose record lists
 * feed the charts, the activity used for strings and window size, the nutrient code and the label
 * language. Each page builder looks up its chart and text views inside the page view it is given,
 * not in the activity.
 */
public class CurvetView {
    /**
     * Selects which UserRecordSum getter and rounding scale every page builder uses, and the unit
     * and number format in showCurveTitle.
     */
    private int typeMode;// 1 热量 2脂肪 3胆固醇 4碳水化合物 5膳食纤维 6蛋白质 7钠

    /**
     * Only its public record lists are read: the day list by hourCurve and yearCurve, the week and
     * month lists by Curve, and the year list by yearCurve. They must be filled before view()
     * runs; a null list fails in the for-each loop.
     */
    private CurveFragment mFragment;
    private Activity activity;
    /**
     * Reassigned by every page builder, so after view() completes normally it refers to the year
     * page's chart.
     */
    private CurveChartView myView;
    private CustomViewPager mViewPager;
    private SlidingTabLayout tabLayout;
    /**
     * Values 1 and 2 produce the same labels in every builder; only 3 switches to the month-name
     * resources.
     */
    private int languageType;//1中文简体 2中文繁体 3其他语言

    /**
     * Must be called before any page builder, because each reads mFragment, activity, typeMode and
     * languageType from the fields set here. The pages are filled in day, week, month, year order
     * before the adapter is attached, so each page already holds its data when it is first shown.
     */
    public void view(View view, Activity context, final CurveFragment fragment, int type) {
        mFragment = fragment;
        activity = context;
        typeMode = type;

        Configuration config = context.getResources().getConfiguration();
        // Both Chinese locale constants share the language code zh, so the country decides: CN
        // gives 1, HK or TW gives 2, and any other country, including another Chinese-speaking
        // region such as SG, falls to 3, as does every other language.
        if(config.locale.getLanguage().equals(Locale.SIMPLIFIED_CHINESE.getLanguage()) && config.locale.getCountry().equals("CN")){
            languageType = 1;
        }else if((config.locale.getLanguage().equals(Locale.TRADITIONAL_CHINESE.getLanguage()) && config.locale.getCountry().equals("HK")) || (config.locale.getLanguage().equals(Locale.TRADITIONAL_CHINESE.getLanguage()) && config.locale.getCountry().equals("TW"))){
            languageType = 2;
        }else {
            languageType = 3;
        }


        mViewPager = (CustomViewPager) view.findViewById(R.id.whatsnew_viewpager);
        tabLayout = (SlidingTabLayout)view.findViewById(R.id.tabLayout);
        // The tab strip receives these localized names in the same order as the pages added to
        // viewList below.
        String [] tabs = {context.getString(R.string.day),context.getString(R.string.week),context.getString(R.string.month),context.getString(R.string.year)};

        ViewGroup.LayoutParams params = mViewPager.getLayoutParams();
        // The pager height follows the screen width rather than its height: four fifths of the
        // display width plus what DensityUtil.dip2px returns for 40. For a display 1080 pixels
        // wide that is 864 pixels plus that amount.
        params.height = context.getWindowManager().getDefaultDisplay().getWidth()*4/5+ DensityUtil.dip2px(context,40);
        mViewPager.setLayoutParams(params);

        // 获取布局填充器
        LayoutInflater inflater = LayoutInflater.from(view.getContext());

        // 使用inflater来实例化布局文件
        View view_1 = inflater.inflate(R.layout.curve_zdyline, null);
        // The four pages are separate inflations of the same layout, so each has its own ChartView
        // and title text views, and a findViewById inside one page never reaches another.
        View view_2 = inflater.inflate(R.layout.curve_zdyline, null);
        View view_3 = inflater.inflate(R.layout.curve_zdyline, null);
        View view_4 = inflater.inflate(R.layout.curve_zdyline, null);

        // 使用其中的View控件显示数据
        hourCurve(view_1);
        // Each builder writes only into the page passed to it; the order of these calls matters
        // only for myView, which ends up holding the last page's chart.
        weekCurve(view_2);
        monthCurve(view_3);
        yearCurve(view_4);

        ArrayList<View> viewList = new ArrayList<>();
        viewList.add(view_1);
        viewList.add(view_2);
        viewList.add(view_3);
        viewList.add(view_4);

        ArrayList<String> titles = new ArrayList<String>();
        // These fixed titles go only to the adapter; the tab strip is given the localized tabs
        // array separately through setViewPager.
        titles.add("tab1");
        titles.add("tab2");
        titles.add("tab3");
        titles.add("tab4");

        CurvePagerAdapter adapter = new CurvePagerAdapter(viewList,titles);
        mViewPager.setAdapter(adapter);
        // Opens on the day page, index 0, the first entry in both viewList and tabs.
        mViewPager.setCurrentItem(0);

        tabLayout.setViewPager(mViewPager,tabs);
    }

    /**
     * Builds the day page with 25 slots indexed directly by each record's getSignhour(), so that
     * value must lie from 0 to 24 or the write into mValues throws. Slots with no record stay
     * null. Two records with the same hour both count toward the total, but the later one
     * overwrites the slot.
     */
    public void hourCurve(View view) {
        String[] mValues = new String[25];
        double dayMin = -1;
        double dayMax = -1;
        double dayTotal = 0;
        double dayAllTotal = 0;
        // An empty list leaves min and max at -1, which the checks after the loop turn into 0, and
        // the total stays 0.
        for (UserRecordSum record : mFragment.userRecordDaySumList) {
            // A typeMode outside 1 to 7 matches no case and leaves the amount at -1.
            double dayItem = -1;
            switch (typeMode) {
                case 1:
                    // Kcal, cholesterol and sodium round half up to whole
                    // units and the gram nutrients to one decimal, e.g. 2.5 kcal becomes 3 and
                    // 0.25 g becomes 0.3. The BigDecimal is built from the double's exact binary
                    // value, so a value such as 0.35 may round down.
                    dayItem = new BigDecimal(record.getKcalSum()).setScale(0, BigDecimal.ROUND_HALF_UP).doubleValue();
                    break;
                case 2:
                    dayItem = new BigDecimal(record.getFatSum()).setScale(1, BigDecimal.ROUND_HALF_UP).doubleValue();
                    break;
                case 3:
                    dayItem = new BigDecimal(record.getCholesterolSum()).setScale(0, BigDecimal.ROUND_HALF_UP).doubleValue();
                    break;
                case 4:
                    dayItem = new BigDecimal(record.getCarbohydrateSum()).setScale(1, BigDecimal.ROUND_HALF_UP).doubleValue();
                    break;
                case 5:
                    dayItem = new BigDecimal(record.getFibreSum()).setScale(1, BigDecimal.ROUND_HALF_UP).doubleValue();
                    break;
                case 6:
                    dayItem = new BigDecimal(record.getProteinSum()).setScale(1, BigDecimal.ROUND_HALF_UP).doubleValue();
                    break;
                case 7:
                    dayItem = new BigDecimal(record.getSodiumSum()).setScale(0, BigDecimal.ROUND_HALF_UP).doubleValue();
                    break;
            }
            // For example, records at hour 8 with 500.4 kcal and hour 12 with 700.6 kcal store
            // "500.0" in slot 8 and "701.0" in slot 12, giving a total of 1201, a minimum of 500
            // and a maximum of 701.
            mValues[record.getSignhour()] = String.valueOf(dayItem);
            dayTotal += dayItem;
            // The unrounded dayTotal keeps accumulating; this two-decimal copy, as it stands after
            // the last record, is what the title and chart receive.
            dayAllTotal = new BigDecimal(dayTotal).setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();

            // The first record seeds both min and max through the -1 marker; after that the
            // comparisons below widen the range.
            if (dayMin == -1) {
                dayMin = dayItem;
            }
            if (dayMax == -1) {
                dayMax = dayItem;
            }
            if (dayMin > dayItem) {
                dayMin = dayItem;
            }
            if (dayMax < dayItem) {
                dayMax = dayItem;
            }
        }
        // With no records the chart gets a range of 0 to 0.
        if (dayMin == -1) {
            dayMin = 0;
        }
        if (dayMax == -1) {
            dayMax = 0;
        }

        // Every slot starts with an empty label so only the three positions set next show text.
        String[] mXLabels = new String[25];
        Arrays.fill(mXLabels, "");

        //上午12点~~在下午12点～～
        mXLabels[0]=activity.getString(R.string.time1);
        // Slots 0 and 24 both use time1 and slot 12 uses time2, marking both ends and the middle
        // of the 25-slot day.
        mXLabels[12]=activity.getString(R.string.time2);
        mXLabels[24]=activity.getString(R.string.time1);

        myView = (CurveChartView) view.findViewById(R.id.ChartView);

        // The day page has no separate average, so the rounded total is passed as both total and
        // average and the title shows the same number twice.
        showCurveTitle(view, dayAllTotal, dayAllTotal);

        // Passes 25, the number of entries in both mValues and mXLabels.
        myView.SetInfo(mXLabels, (float) dayMin, (float) dayMax, mValues, 25, (float) dayAllTotal,
                (float) dayAllTotal, typeMode);
    }

    /**
     * Seven daily slots ending today.
     */
    public void weekCurve(View view) {
        int slotCount = 7;
        Curve(view, slotCount);
    }

    /**
     * Twenty-nine daily slots ending today; Curve reads the month list for any slotCount other
     * than 7.
     */
    public void monthCurve(View view) {
        int slotCount = 29;
        Curve(view, slotCount);
    }

    /**
     * Builds the year page from two lists: the day list supplies the total shown in the title, and
     * the year list supplies the twelve monthly points, the min, the max and the average. The try
     * catches only ParseException, which one of the SpecialCalendar or DAO calls inside declares;
     * when it is caught, showCurveTitle and SetInfo are skipped. An out-of-range slot index throws
     * ArrayIndexOutOfBoundsException, which is not caught here.
     */
    public void yearCurve(View view) {
        try {
            String[] mValues = new String[12];
            double yearMin = -1;
            double yearTotal = 0;

            // The total comes from userRecordDaySumList, the same list hourCurve charts, not from
            // the year list. Here dayItem starts at 0, so an unmatched typeMode adds nothing.
            for (UserRecordSum record : mFragment.userRecordDaySumList) {
                double dayItem = 0;
                switch (typeMode) {
                    case 1:
                        dayItem = new BigDecimal(record.getKcalSum()).setScale(0, BigDecimal.ROUND_HALF_UP).doubleValue();
                        break;
                    case 2:
                        dayItem = new BigDecimal(record.getFatSum()).setScale(1, BigDecimal.ROUND_HALF_UP).doubleValue();
                        break;
                    case 3:
                        dayItem = new BigDecimal(record.getCholesterolSum()).setScale(0, BigDecimal.ROUND_HALF_UP).doubleValue();
                        break;
                    case 4:
                        dayItem = new BigDecimal(record.getCarbohydrateSum()).setScale(1, BigDecimal.ROUND_HALF_UP).doubleValue();
                        break;
                    case 5:
                        dayItem = new BigDecimal(record.getFibreSum()).setScale(1, BigDecimal.ROUND_HALF_UP).doubleValue();
                        break;
                    case 6:
                        dayItem = new BigDecimal(record.getProteinSum()).setScale(1, BigDecimal.ROUND_HALF_UP).doubleValue();
                        break;
                    case 7:
                        dayItem = new BigDecimal(record.getSodiumSum()).setScale(0, BigDecimal.ROUND_HALF_UP).doubleValue();
                        break;
                }

                // Each amount is rounded again to two decimals before being added; the sum itself
                // is next rounded only in showCurveTitle.
                yearTotal += new BigDecimal(dayItem).setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();

            }

            // 用从数据库中获取的数据填充value
            double yearMax = -1;
            double yearAvg = 0;
            // Each record here stands for one month; its rounded amount goes into a slot chosen
            // from how many months separate its date from now.
            for (UserRecordSum record : mFragment.userRecordYearSumList) {
                double yearItem = -1;
                // The slot index is yearInt - 1, that is 11 minus the months between: a result of
                // 0 writes index 11, the last, and 11 writes index 0. Any result below 0 or above
                // 11 writes outside the 12-element array and throws.
                int yearInt = 12 - SpecialCalendar
                        .getBetweenMonthsForNow(record.getSign_date());

                switch (typeMode) {
                    case 1:
                        yearItem = new BigDecimal(record.getKcalSum()).setScale(0, BigDecimal.ROUND_HALF_UP).doubleValue();
                        break;
                    case 2:
                        yearItem = new BigDecimal(record.getFatSum()).setScale(1, BigDecimal.ROUND_HALF_UP).doubleValue();
                        break;
                    case 3:
                        yearItem = new BigDecimal(record.getCholesterolSum()).setScale(0, BigDecimal.ROUND_HALF_UP).doubleValue();
                        break;
                    case 4:
                        yearItem = new BigDecimal(record.getCarbohydrateSum()).setScale(1, BigDecimal.ROUND_HALF_UP).doubleValue();
                        break;
                    case 5:
                        yearItem = new BigDecimal(record.getFibreSum()).setScale(1, BigDecimal.ROUND_HALF_UP).doubleValue();
                        break;
                    case 6:
                        yearItem = new BigDecimal(record.getProteinSum()).setScale(1, BigDecimal.ROUND_HALF_UP).doubleValue();
                        break;
                    case 7:
                        yearItem = new BigDecimal(record.getSodiumSum()).setScale(0, BigDecimal.ROUND_HALF_UP).doubleValue();
                        break;
                }

                // The amount is stored as text, so 1520 kcal appears in its slot as "1520.0";
                // months without a record stay null.
                yearItem = new BigDecimal(yearItem).setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();
                mValues[yearInt - 1] = String.valueOf(yearItem);
                // yearAvg holds the running sum of the monthly amounts; it becomes an average only
                // after division by the day count below.
                yearAvg += yearItem;
                if (yearMax == -1) {
                    yearMax = yearItem;
                }
                if (yearMin == -1) {
                    yearMin = yearItem;
                }
                if (yearMin > yearItem) {
                    yearMin = yearItem;
                }
                if (yearMax < yearItem) {
                    yearMax = yearItem;
                }
            }
            if (yearMin == -1) {
                yearMin = 0;
            }
            if (yearMax == -1) {
                yearMax = 0;
            }
            // 年平均
            int days = DAOFactory.getUserRecordDAOInstance().queryCountForYear(
                    activity, MyApp.mUser.getId());
            // The divisor is the count queryCountForYear returns for MyApp.mUser, which must be
            // set for getId() to work, not the number of months with data. For example, monthly
            // amounts of 30000 and 45000 kcal with a count of 50 give 75000 / 50 = 1500. A count
            // of 0 gives an average of 0 instead of dividing by zero.
            if (days != 0) {
                yearAvg = yearAvg / days;
                yearAvg = new BigDecimal(yearAvg).setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();
            } else {
                yearAvg = 0;
            }
            // 对X轴的日期显示进行设置
            String[] mXLabels = new String[12];

            // These flags let at most one labelled slot in another year and one in the current
            // year carry the year as well as the month.
            boolean otherPeriodLabelled = false;
            boolean currentPeriodLabelled = false;
            for (int i = 0; i < 12; i++) {
                // cal stays at the current moment and is compared with calendar to decide whether
                // the slot's year differs from now.
                Calendar cal = Calendar.getInstance();
                Calendar calendar = Calendar.getInstance();
                // Slot i is i - 11 months from now, so slot 11 is the current month and slot 0 is
                // eleven months back.
                calendar.add(Calendar.MONTH, i - 11);

                // Only slots 2, 5, 8 and 11 get labels; the rest are set to empty strings. For
                // example, in March the labelled slots are June, September and December of the
                // previous year and March of the current one; June and March carry the year
                // because each is the first labelled slot of its year, while September and
                // December show the month alone.
                if((i+1)%3 == 0){
                    switch (languageType){
                        case 1:
                        case 2:
                            // The expression runs left to right, so MONTH + 1 is summed as numbers
                            // before the month string is appended: month index 2 gives 3 followed
                            // by the month text.
                            mXLabels[i] = calendar.get(Calendar.MONTH) + 1 + activity.getString(R.string.month);
                            break;

                        case 3:
                            switch (calendar.get(Calendar.MONTH) + 1) {
                                case 1:
                                    mXLabels[i] = activity.getString(R.string.january);
                                    break;
                                case 2:
                                    mXLabels[i] = activity.getString(R.string.february);
                                    break;
                                case 3:
                                    mXLabels[i] = activity.getString(R.string.march);
                                    break;
                                case 4:
                                    mXLabels[i] = activity.getString(R.string.april);
                                    break;
                                case 5:
                                    mXLabels[i] = activity.getString(R.string.may);
                                    break;
                                case 6:
                                    mXLabels[i] = activity.getString(R.string.june);
                                    break;
                                case 7:
                                    mXLabels[i] = activity.getString(R.string.july);
                                    break;
                                case 8:
                                    mXLabels[i] = activity.getString(R.string.august);
                                    break;
                                case 9:
                                    mXLabels[i] = activity.getString(R.string.september);
                                    break;
                                case 10:
                                    mXLabels[i] = activity.getString(R.string.october);
                                    break;
                                case 11:
                                    mXLabels[i] = activity.getString(R.string.november);
                                    break;
                                case 12:
                                    mXLabels[i] = activity.getString(R.string.december);
                                    break;
                            }
                            break;

                    }


                    // This replaces the month-only label just built, adding the year, for the
                    // first labelled slot whose year differs from now.
                    if (calendar.get(Calendar.YEAR) != cal.get(Calendar.YEAR)) {
                        if (!otherPeriodLabelled) {
                            switch (languageType){
                                case 1:
                                case 2:
                                    mXLabels[i] = calendar.get(Calendar.YEAR) + activity.getString(R.string.year) + (calendar.get(Calendar.MONTH) + 1) + activity.getString(R.string.month);
                                    break;

                                case 3:
                                    switch (calendar.get(Calendar.MONTH) + 1) {
                                        case 1:
                                            mXLabels[i] = activity.getString(R.string.january) +" " +  calendar.get(Calendar.YEAR);
                                            break;
                                        case 2:
                                            mXLabels[i] = activity.getString(R.string.february) +" " +  calendar.get(Calendar.YEAR);
                                            break;
                                        case 3:
                                            mXLabels[i] = activity.getString(R.string.march) +" " +  calendar.get(Calendar.YEAR);
                                            break;
                                        case 4:
                                            mXLabels[i] = activity.getString(R.string.april) +" " +  calendar.get(Calendar.YEAR);
                                            break;
                                        case 5:
                                            mXLabels[i] = activity.getString(R.string.may) +" " +  calendar.get(Calendar.YEAR);
                                            break;
                                        case 6:
                                            mXLabels[i] = activity.getString(R.string.june) +" " +  calendar.get(Calendar.YEAR);
                                            break;
                                        case 7:
                                            mXLabels[i] = activity.getString(R.string.july) +" " +  calendar.get(Calendar.YEAR);
                                            break;
                                        case 8:
                                            mXLabels[i] = activity.getString(R.string.august) +" " +  calendar.get(Calendar.YEAR);
                                            break;
                                        case 9:
                                            mXLabels[i] = activity.getString(R.string.september) +" " +  calendar.get(Calendar.YEAR);
                                            break;
                                        case 10:
                                            mXLabels[i] = activity.getString(R.string.october) +" " +  calendar.get(Calendar.YEAR);
                                            break;
                                        case 11:
                                            mXLabels[i] = activity.getString(R.string.november) +" " +  calendar.get(Calendar.YEAR);
                                            break;
                                        case 12:
                                            mXLabels[i] = activity.getString(R.string.december) +" " +  calendar.get(Calendar.YEAR);
                                            break;
                                    }
                                    break;

                            }
                            otherPeriodLabelled = true;
                        }
                    } else {
                        // The first labelled slot in the current year also gets its year; when all
                        // four labelled slots fall in the current year, as in December, only slot
                        // 2 carries it.
                        if (!currentPeriodLabelled) {
                            switch (languageType){
                                case 1:
                                case 2:
                                    mXLabels[i] = calendar.get(Calendar.YEAR) + activity.getString(R.string.year) + (calendar.get(Calendar.MONTH) + 1) + activity.getString(R.string.month);
                                    break;

                                case 3:
                                    switch (calendar.get(Calendar.MONTH) + 1) {
                                        case 1:
                                            mXLabels[i] = activity.getString(R.string.january) +" " +  calendar.get(Calendar.YEAR);
                                            break;
                                        case 2:
                                            mXLabels[i] = activity.getString(R.string.february) +" " +  calendar.get(Calendar.YEAR);
                                            break;
                                        case 3:
                                            mXLabels[i] = activity.getString(R.string.march) +" " +  calendar.get(Calendar.YEAR);
                                            break;
                                        case 4:
                                            mXLabels[i] = activity.getString(R.string.april) +" " +  calendar.get(Calendar.YEAR);
                                            break;
                                        case 5:
                                            mXLabels[i] = activity.getString(R.string.may) +" " +  calendar.get(Calendar.YEAR);
                                            break;
                                        case 6:
                                            mXLabels[i] = activity.getString(R.string.june) +" " +  calendar.get(Calendar.YEAR);
                                            break;
                                        case 7:
                                            mXLabels[i] = activity.getString(R.string.july) +" " +  calendar.get(Calendar.YEAR);
                                            break;
                                        case 8:
                                            mXLabels[i] = activity.getString(R.string.august) +" " +  calendar.get(Calendar.YEAR);
                                            break;
                                        case 9:
                                            mXLabels[i] = activity.getString(R.string.september) +" " +  calendar.get(Calendar.YEAR);
                                            break;
                                        case 10:
                                            mXLabels[i] = activity.getString(R.string.october) +" " +  calendar.get(Calendar.YEAR);
                                            break;
                                        case 11:
                                            mXLabels[i] = activity.getString(R.string.november) +" " +  calendar.get(Calendar.YEAR);
                                            break;
                                        case 12:
                                            mXLabels[i] = activity.getString(R.string.december) +" " +  calendar.get(Calendar.YEAR);
                                            break;
                                    }
                                    break;

                            }

                            currentPeriodLabelled = true;
                        }
                    }
                }else {
                    mXLabels[i] = "";
                }
            }

            myView = (CurveChartView) view.findViewById(R.id.ChartView);
            // The title shows the day-list total from the first loop next to the year average.
            showCurveTitle(view, yearTotal, yearAvg);
            // Passes 11, the index of the last of the 12 slots, matching the slotCount - 1 that
            // Curve passes.
            myView.SetInfo(mXLabels, (float) yearMin, (float) yearMax, mValues, 11,
                    (float) yearTotal, (float) yearAvg, typeMode);
        } catch (ParseException e) {
            e.printStackTrace();
        }
    }

    /**
     * Shared by the week (7 slots) and month (29 slots) tabs; slotCount sets both the number of
     * slots and the record list used.
     */
    private void Curve(View view, int slotCount) {
        // When a ParseException is caught, the rest of the body, including showCurveTitle and
        // SetInfo, is skipped and the page is left unfilled; other exceptions, such as an
        // out-of-range slot index, propagate.
        try {
            String[] mValues = new String[slotCount];
            List<UserRecordSum> userRecordSumList = null;
            if (slotCount == 7) {
                userRecordSumList = mFragment.userRecordWeekSumList;

            } else {
                userRecordSumList = mFragment.userRecordMonthSumList;
            }
            // -1 marks min and max as not yet seen; an empty list leaves them at -1, and the
            // checks after the loop turn that into 0.
            double weekMin = -1;
            double weekMax = -1;

            double weekTotal = 0;
            int weekDays = 0;
            double weekAvg = 0;
            // weekAllTotal becomes the title's total and is set only from a record in the last
            // slot, today's; with no such record it stays 0.
            double weekAllTotal = 0;
            for (UserRecordSum record : userRecordSumList) {
                double weekItem = -1;
                // The slot is slotCount minus the days since the record's date, so today lands in
                // the last slot (index slotCount - 1) and, for a week, six days ago lands in index
                // 0. A record older than slotCount - 1 days, or dated after today, indexes outside
                // mValues and throws. The list must hold only dates inside the window.
                int weekInt = slotCount
                        - SpecialCalendar.getBetweenDaysForNow(record.getSign_date());
                switch (typeMode) {
                    case 1:
                        weekItem = new BigDecimal(record.getKcalSum()).setScale(0, BigDecimal.ROUND_HALF_UP).doubleValue();
                        // weekInt equals slotCount only for the record in the last slot, so the
                        // title total is that one day's amount, not the sum over the window. For
                        // example, week records of 1800 kcal yesterday and 2100 kcal today make
                        // the title total 2100.
                        if (weekInt == slotCount) {
                            weekAllTotal = new BigDecimal(weekItem).setScale(0, BigDecimal.ROUND_HALF_UP).doubleValue();
                        }
                        break;
                    case 2:
                        weekItem = new BigDecimal(record.getFatSum()).setScale(1, BigDecimal.ROUND_HALF_UP).doubleValue();
                        if (weekInt == slotCount) {
                            weekAllTotal = new BigDecimal(weekItem).setScale(1, BigDecimal.ROUND_HALF_UP).doubleValue();
                        }
                        break;
                    case 3:
                        weekItem = new BigDecimal(record.getCholesterolSum()).setScale(0, BigDecimal.ROUND_HALF_UP).doubleValue();
                        if (weekInt == slotCount) {
                            weekAllTotal = new BigDecimal(weekItem).setScale(0, BigDecimal.ROUND_HALF_UP).doubleValue();
                        }
                        break;
                    case 4:
                        weekItem = new BigDecimal(record.getCarbohydrateSum()).setScale(1, BigDecimal.ROUND_HALF_UP).doubleValue();
                        if (weekInt == slotCount) {
                            weekAllTotal = new BigDecimal(weekItem).setScale(1, BigDecimal.ROUND_HALF_UP).doubleValue();
                        }
                        break;
                    case 5:
                        weekItem = new BigDecimal(record.getFibreSum()).setScale(1, BigDecimal.ROUND_HALF_UP).doubleValue();
                        if (weekInt == slotCount) {
                            weekAllTotal = new BigDecimal(weekItem).setScale(1, BigDecimal.ROUND_HALF_UP).doubleValue();
                        }
                        break;
                    case 6:
                        weekItem = new BigDecimal(record.getProteinSum()).setScale(1, BigDecimal.ROUND_HALF_UP).doubleValue();
                        if (weekInt == slotCount) {
                            weekAllTotal = new BigDecimal(weekItem).setScale(1, BigDecimal.ROUND_HALF_UP).doubleValue();
                        }
                        break;
                    case 7:
                        weekItem = new BigDecimal(record.getSodiumSum()).setScale(0, BigDecimal.ROUND_HALF_UP).doubleValue();
                        if (weekInt == slotCount) {
                            weekAllTotal = new BigDecimal(weekItem).setScale(0, BigDecimal.ROUND_HALF_UP).doubleValue();
                        }
                        break;
                }
                // The amount is rounded again to two decimals before it is stored as text and
                // added to weekTotal, which feeds only the average.
                weekItem = new BigDecimal(weekItem).setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();
                // Days with no record leave null in mValues; a second record for the same day
                // overwrites the slot but still adds to weekTotal and to the day count.
                mValues[weekInt - 1] = String.valueOf(weekItem);

                weekTotal += weekItem;
                if (weekMax == -1) {
                    weekMax = weekItem;
                }
                if (weekMin == -1) {
                    weekMin = weekItem;
                }
                if (weekMin > weekItem) {
                    weekMin = weekItem;
                }

                if (weekMax < weekItem) {
                    weekMax = weekItem;
                }
                weekDays = weekDays + 1;
                // 当周平均
                if (weekDays != 0) {
                    // The average divides by the days that have a record, not by slotCount. For
                    // example, records of 1000, 1500 and 2000 kcal give 1500 even when four of the
                    // seven days are empty. It is recomputed on every pass, and the value after
                    // the last record is the one shown.
                    weekAvg = weekTotal / weekDays;
                    weekAvg = new BigDecimal(weekAvg).setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();
                }
            }
            // With no records the chart range is 0 to 0 and both title figures show 0.
            if (weekMin == -1) {
                weekMin = 0;
            }

            if (weekMax == -1) {
                weekMax = 0;
            }

            // 对X轴的日期显示进行设置
            String[] mXLabels = new String[slotCount];

            boolean otherPeriodLabelled = false;
            boolean currentPeriodLabelled = false;

            // Slot i is i + 1 - slotCount days from today, so the last slot is today. A week labels
            // all seven slots; a month of 29 slots labels only i = 0, 7, 14, 21 and 28.
            for (int i = 0; i < slotCount; i++) {
                // Only the months of cal and calendar are compared, which is enough because a
                // 29-day window cannot reach the same month of another year.
                Calendar cal = Calendar.getInstance();
                Calendar calendar = Calendar.getInstance();
                calendar.add(Calendar.DAY_OF_MONTH, i + 1 - slotCount);
                if (i % 7 == 0 || slotCount == 7) {
                    mXLabels[i] = calendar.get(Calendar.DAY_OF_MONTH) + "";
                    // The first labelled day in a month other than today's, and the first labelled
                    // day in today's month, get the month added. Other labels show the day of
                    // month alone.
                    if (calendar.get(Calendar.MONTH) != cal.get(Calendar.MONTH)) {
                        // For example, a week ending on the 3rd after a 30-day month covers the
                        // 27th to the 30th, then the 1st to the 3rd: the 27th is labelled with the
                        // previous month, the 1st with the current month, and the rest show bare
                        // numbers.
                        if (!otherPeriodLabelled) {

                            switch (languageType){
                                case 1:
                                case 2:
                                    // Languages 1 and 2 run together the month number, the month
                                    // string, the day number and the day string; language 3 gives
                                    // a month name, a space and the day number.
                                    mXLabels[i] = (calendar.get(Calendar.MONTH) + 1) + activity.getString(R.string.month) + calendar.get(Calendar.DAY_OF_MONTH) + activity.getString(R.string.day);
                                    break;

                                case 3:
                                    switch (calendar.get(Calendar.MONTH) + 1) {
                                        case 1:
                                            mXLabels[i] = activity.getString(R.string.january) +" " + calendar.get(Calendar.DAY_OF_MONTH) ;
                                            break;
                                        case 2:
                                            mXLabels[i] = activity.getString(R.string.february) +" " + calendar.get(Calendar.DAY_OF_MONTH);
                                            break;
                                        case 3:
                                            mXLabels[i] = activity.getString(R.string.march) +" " + calendar.get(Calendar.DAY_OF_MONTH);
                                            break;
                                        case 4:
                                            mXLabels[i] = activity.getString(R.string.april) +" " + calendar.get(Calendar.DAY_OF_MONTH);
                                            break;
                                        case 5:
                                            mXLabels[i] = activity.getString(R.string.may) +" " + calendar.get(Calendar.DAY_OF_MONTH);
                                            break;
                                        case 6:
                                            mXLabels[i] = activity.getString(R.string.june) +" " + calendar.get(Calendar.DAY_OF_MONTH);
                                            break;
                                        case 7:
                                            mXLabels[i] = activity.getString(R.string.july) +" " + calendar.get(Calendar.DAY_OF_MONTH);
                                            break;
                                        case 8:
                                            mXLabels[i] = activity.getString(R.string.august) +" " + calendar.get(Calendar.DAY_OF_MONTH);
                                            break;
                                        case 9:
                                            mXLabels[i] = activity.getString(R.string.september) +" " + calendar.get(Calendar.DAY_OF_MONTH);
                                            break;
                                        case 10:
                                            mXLabels[i] = activity.getString(R.string.october) +" " + calendar.get(Calendar.DAY_OF_MONTH);
                                            break;
                                        case 11:
                                            mXLabels[i] = activity.getString(R.string.november) +" " + calendar.get(Calendar.DAY_OF_MONTH);
                                            break;
                                        case 12:
                                            mXLabels[i] = activity.getString(R.string.december) +" " + calendar.get(Calendar.DAY_OF_MONTH);
                                            break;
                                    }
                                    break;

                            }
                            otherPeriodLabelled = true;
                        }
                    } else {
                        // For a 29-slot month whose window starts in today's month, which happens
                        // only when today is the 29th or later, slot 0 takes this branch and no
                        // other-month label appears.
                        if (!currentPeriodLabelled) {
                            switch (languageType){
                                case 1:
                                case 2:
                                    mXLabels[i] = (calendar.get(Calendar.MONTH) + 1 )+ activity.getString(R.string.month) + calendar.get(Calendar.DAY_OF_MONTH) + activity.getString(R.string.day);
                                    break;

                                case 3:
                                    switch (calendar.get(Calendar.MONTH) + 1) {
                                        case 1:
                                            mXLabels[i] = activity.getString(R.string.january) +" " + calendar.get(Calendar.DAY_OF_MONTH) ;
                                            break;
                                        case 2:
                                            mXLabels[i] = activity.getString(R.string.february) +" " + calendar.get(Calendar.DAY_OF_MONTH);
                                            break;
                                        case 3:
                                            mXLabels[i] = activity.getString(R.string.march) +" " + calendar.get(Calendar.DAY_OF_MONTH);
                                            break;
                                        case 4:
                                            mXLabels[i] = activity.getString(R.string.april) +" " + calendar.get(Calendar.DAY_OF_MONTH);
                                            break;
                                        case 5:
                                            mXLabels[i] = activity.getString(R.string.may) +" " + calendar.get(Calendar.DAY_OF_MONTH);
                                            break;
                                        case 6:
                                            mXLabels[i] = activity.getString(R.string.june) +" " + calendar.get(Calendar.DAY_OF_MONTH);
                                            break;
                                        case 7:
                                            mXLabels[i] = activity.getString(R.string.july) +" " + calendar.get(Calendar.DAY_OF_MONTH);
                                            break;
                                        case 8:
                                            mXLabels[i] = activity.getString(R.string.august) +" " + calendar.get(Calendar.DAY_OF_MONTH);
                                            break;
                                        case 9:
                                            mXLabels[i] = activity.getString(R.string.september) +" " + calendar.get(Calendar.DAY_OF_MONTH);
                                            break;
                                        case 10:
                                            mXLabels[i] = activity.getString(R.string.october) +" " + calendar.get(Calendar.DAY_OF_MONTH);
                                            break;
                                        case 11:
                                            mXLabels[i] = activity.getString(R.string.november) +" " + calendar.get(Calendar.DAY_OF_MONTH);
                                            break;
                                        case 12:
                                            mXLabels[i] = activity.getString(R.string.december) +" " + calendar.get(Calendar.DAY_OF_MONTH);
                                            break;
                                    }
                                    break;

                            }
                            currentPeriodLabelled = true;
                        }
                    }

                } else {
                    mXLabels[i] = "";
                }

            }

            myView = (CurveChartView) view.findViewById(R.id.ChartView);
            // The title pairs today's amount with the average over days that have records, so the
            // two figures cover different spans.
            showCurveTitle(view, weekAllTotal, weekAvg);

            // slotCount - 1 is the last slot index: 6 for a week, 28 for a month.
            myView.SetInfo(mXLabels, (float) weekMin, (float) weekMax, mValues, slotCount - 1,
                    (float) weekAllTotal, (float) weekAvg, typeMode);
        } catch (ParseException e) {
            e.printStackTrace();
        }
    }

    /**
     * Formats by typeMode: kcal, cholesterol and sodium as whole numbers and the gram nutrients to
     * one decimal. Locale.ENGLISH makes the decimal separator a point whatever the device locale.
     * Only the total is rounded to two decimals first; avg is formatted exactly as passed in.
     */
    private void showCurveTitle(View view, double total, double avg) {
        String unit = "";
        String total_text = "";
        String avg_text = "";
        String tag = "";
        // For example, a kcal total of 1234.56 stays 1234.56 here and prints as "1235", and a fat
        // total of 12.36 prints as "12.4".
        total = new BigDecimal(total).setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();
        switch (typeMode) {

            // The default branch comes first but still applies only to values without a case of
            // their own, so type 1 and any value outside 2 to 7 are shown as kcal.
            default:
                unit = " kcal";
                tag = activity.getResources().getString(R.string.kcalName);
                total_text = String.format(Locale.ENGLISH, "%.0f", total);
                avg_text = String.format(Locale.ENGLISH, "%.0f", avg);
                break;

            case 2:
                unit = " g";
                tag = activity.getResources().getString(R.string.fatName);
                total_text = String.format(Locale.ENGLISH, "%.1f", total);
                avg_text = String.format(Locale.ENGLISH, "%.1f", avg);
                break;

            case 3:
                unit = " mg";
                tag = activity.getResources().getString(R.string.cholesterolName);
                total_text = String.format(Locale.ENGLISH, "%.0f", total);
                avg_text = String.format(Locale.ENGLISH, "%.0f", avg);
                break;

            case 4:
                unit = " g";
                tag = activity.getResources().getString(R.string.carbohydrateName);
                total_text = String.format(Locale.ENGLISH, "%.1f", total);
                avg_text = String.format(Locale.ENGLISH, "%.1f", avg);
                break;

            case 5:
                unit = " g";
                tag = activity.getResources().getString(R.string.fiberName);
                total_text = String.format(Locale.ENGLISH, "%.1f", total);
                avg_text = String.format(Locale.ENGLISH, "%.1f", avg);
                break;

            case 6:
                unit = " g";
                tag = activity.getResources().getString(R.string.proteinName);
                total_text = String.format(Locale.ENGLISH, "%.1f", total);
                avg_text = String.format(Locale.ENGLISH, "%.1f", avg);
                break;

            case 7:
                unit = " mg";
                tag = activity.getResources().getString(R.string.sodiumName);
                total_text = String.format(Locale.ENGLISH, "%.0f", total);
                avg_text = String.format(Locale.ENGLISH, "%.0f", avg);
                break;
        }

        // These ids are looked up inside the page passed in, so each page's title is set on its
        // own; the same unit string follows both the total and the average.
        TextView curve_current_tag = (TextView) view
                .findViewById(R.id.curve_current_tag);
        curve_current_tag.setText(tag);
        TextView curve_current_total = (TextView) view
                .findViewById(R.id.curve_current);
        curve_current_total.setText(total_text);
        TextView curve_current_total_unit = (TextView) view
                .findViewById(R.id.curve_current_unit);
        curve_current_total_unit.setText(unit);

        TextView curve_current_avg = (TextView) view.findViewById(R.id.curve_avg);
        curve_current_avg.setText(avg_text);
        TextView curve_current_avg_unit = (TextView) view
                .findViewById(R.id.curve_avg_unit);
        curve_current_avg_unit.setText(unit);
    }

}

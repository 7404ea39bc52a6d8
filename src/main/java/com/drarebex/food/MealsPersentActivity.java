/*
 * Shows how one nutrient, chosen by the integer type extra, is split across breakfast, lunch,
 * dinner and snacks for a single logged day. The screen has a pie chart, per-meal percentages and
 * amounts, and the day's total against the user's goal. init loads the days that have records and
 * appends today when today has none. View(index) then queries that day's records, sums the
 * nutrient per meal and fills the views. onResume draws the day at location, and the arrow clicks
 * move location by one so the user steps through neighbouring days.
 */
package com.drarebex.food;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.drarebex.food.application.MyApp;
import com.drarebex.food.dao.DAOFactory;
import com.drarebex.food.dao.User_RecordDAO;
import com.drarebex.food.entity.Record;
import com.drarebex.food.relative.PercentageView;
import com.util.ActionBar.OnBackAction;
import com.util.ActionBar.zdyActionBar;

import java.math.BigDecimal;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * 各项营养素餐次分布类
 */
public class MealsPersentActivity extends Activity implements View.OnClickListener{
	/**
	 * Days that have food records, held as Record objects of which only the record date is read
	 * here; the last entry is always captioned as today.
	 */
	private List<Record> signDateList;
	private TextView selectDate;
	private ImageView turnLeft,turnRight;
	private TextView breakfastPersentView,lunchPersentView,dinnerPersentView,snacksPersentView;
	private TextView breakfastNumView,lunchNumView,dinnerNumView,snacksNumView;
	private PercentageView percentageView;
	/**
	 * Index into signDateList of the day on screen; View overwrites it, so onResume redraws the
	 * day last viewed rather than the one first passed in.
	 */
	private int location;
	/**
	 * Nutrient selector, 1 to 17, read from the intent with -1 as default; it picks the food
	 * getter, the rounding scale, the unit suffix and the goal that are shown.
	 */
	private int type;
    private TextView actualTextView,targetTextView,actualNumView,targetNumView;
    private final User_RecordDAO userRecordDAO = DAOFactory.getUserRecordDAOInstance();


	/**
	 * Views and the day list are set up before location is read from the intent; the first drawing
	 * happens in onResume, not here.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_meals_persent);
		init();

		//把当前显示的记录的signDateList列表下标传递进来
		location=getIntent().getIntExtra("location", 0);
	}

	/**
	 * 初始化数据
	 */
	private void init(){
		selectDate=(TextView) findViewById(R.id.selectDate);
		turnLeft=(ImageView) findViewById(R.id.turnLeft);
		turnRight=(ImageView) findViewById(R.id.turnRight);
		percentageView=(PercentageView) findViewById(R.id.percentageView);
        actualTextView=(TextView) findViewById(R.id.actualTextView);
        targetTextView=(TextView) findViewById(R.id.targetTextView);
		breakfastPersentView=(TextView) findViewById(R.id.breakfastPersent);
		lunchPersentView=(TextView) findViewById(R.id.lunchPersent);
		dinnerPersentView=(TextView) findViewById(R.id.dinnerPersent);
		snacksPersentView=(TextView) findViewById(R.id.snacksPersent);
		breakfastNumView=(TextView) findViewById(R.id.breakfastNum);
		lunchNumView=(TextView) findViewById(R.id.lunchNum);
		dinnerNumView=(TextView) findViewById(R.id.dinnerNum);
		snacksNumView=(TextView) findViewById(R.id.snacksNum);
		targetNumView=(TextView) findViewById(R.id.targetNum);
		actualNumView=(TextView) findViewById(R.id.actualNum);
		type=getIntent().getIntExtra("type", -1);

		//设置按钮事件
		zdyActionBar ab=(zdyActionBar)findViewById(R.id.actionbar);
		ab.setHomeAction(new OnBackAction(this, R.mipmap.icon_back,0));

		//查出有记录数据的日期列表
		signDateList=userRecordDAO.querySignDateByUser(this,MyApp.mUser.getId());
		//查出当天的食物记录
		List<Record> todayList = userRecordDAO.queryBySignDate(this, Calendar.getInstance().getTime(), MyApp.mUser.getId());
		// When today has no records it is missing from the list, so a bare Record carrying only
		// today's date is appended; View captions that last entry as today, and its query returns
		// nothing, which hides the chart.
		if (todayList.size() == 0) {
			Record record = new Record();
			record.setRecordDate(Calendar.getInstance().getTime());
			signDateList.add(record);
		}
	}

	/**
	 * 显示某天的餐次分布百分比
	 * @param index signDateList的下标索引
	 */
	private void View(int index){
		// The chart layout is made visible again first, because an earlier call may have hidden it
		// for an empty day.
		findViewById(R.id.percentageLayout).setVisibility(View.VISIBLE);
		location=index;
		Date date=signDateList.get(index).getRecordDate();
		// The final index gets the today string instead of a formatted date.
		if(index==signDateList.size()-1){
			selectDate.setText(R.string.today);
		}else{
			selectDate.setText(MyApp.defaultDF.format(date));
		}
		double breakfastPersent=0.0;
		double lunchPersent=0.0;
		double dinnerPersent=0.0;
		double snacksPersent=0.0;
		double breakfastNum=0.0;
		double lunchNum=0.0;
		double dinnerNum=0.0;
		double snacksNum=0.0;
		// bNum, lNum, dNum and sNum accumulate the nutrient per meal; the breakfastNum-style
		// doubles further down only copy them for formatting.
		double bNum=0.0;
		double lNum=0.0;
		double dNum=0.0;
		double sNum=0.0;
		double addNum=0.0;
		//查询某一天的记录
		List<Record> recordList=userRecordDAO.queryBySignDate(this,date, MyApp.mUser.getId());
		if(recordList.size()>0){
			for(Record record:recordList){
				// Each record adds its mass in grams times the food's per-100 g value, divided by
				// 100, rounded half up to 0 or 1 decimal depending on the nutrient; for example
				// 150 g of a food with 200 kcal per 100 g adds 300 under type 1.
				switch (type) {
					case 1:
						addNum=new BigDecimal(record.getFoodMessG() * record.getFood().getCalories() / 100).setScale(0,BigDecimal.ROUND_HALF_UP).doubleValue();
						break;
					case 2:
						addNum=new BigDecimal(record.getFoodMessG() * record.getFood().getFats()/100).setScale(1,BigDecimal.ROUND_HALF_UP).doubleValue();
						break;
					case 3:
						addNum=new BigDecimal(record.getFoodMessG() * record.getFood().getSaturatedFat() / 100).setScale(1,BigDecimal.ROUND_HALF_UP).doubleValue();
						break;
					case 4:
						addNum=new BigDecimal(record.getFoodMessG() * record.getFood().getPolyunsaturatedFat() / 100).setScale(1,BigDecimal.ROUND_HALF_UP).doubleValue();
						break;
					case 5:
						addNum=new BigDecimal(record.getFoodMessG() * record.getFood().getMonounsaturatedFat() / 100).setScale(1,BigDecimal.ROUND_HALF_UP).doubleValue();
						break;
					case 6:
						addNum=new BigDecimal(record.getFoodMessG() * record.getFood().getTransFat() / 100).setScale(1,BigDecimal.ROUND_HALF_UP).doubleValue();
						break;
					case 7:
						addNum=new BigDecimal(record.getFoodMessG() * record.getFood().getCholesterol() / 100).setScale(0,BigDecimal.ROUND_HALF_UP).doubleValue();
						break;
					case 8:
						addNum=new BigDecimal(record.getFoodMessG() * record.getFood().getCarbohydrate() / 100).setScale(1,BigDecimal.ROUND_HALF_UP).doubleValue();
						break;
					case 9:
						addNum=new BigDecimal(record.getFoodMessG() * record.getFood().getFiber() / 100).setScale(1,BigDecimal.ROUND_HALF_UP).doubleValue();
						break;
					case 10:
						addNum=new BigDecimal(record.getFoodMessG() * record.getFood().getSugars() / 100).setScale(1,BigDecimal.ROUND_HALF_UP).doubleValue();
						break;
					case 11:
						addNum=new BigDecimal(record.getFoodMessG() * record.getFood().getProtein() / 100).setScale(1,BigDecimal.ROUND_HALF_UP).doubleValue();
						break;
					case 12:
						addNum=new BigDecimal(record.getFoodMessG() * record.getFood().getVitaminA() / 100).setScale(0,BigDecimal.ROUND_HALF_UP).doubleValue();
						break;
					case 13:
						addNum=new BigDecimal(record.getFoodMessG() * record.getFood().getVitaminC() / 100).setScale(1,BigDecimal.ROUND_HALF_UP).doubleValue();
						break;
					case 14:
						addNum=new BigDecimal(record.getFoodMessG() * record.getFood().getSodium() / 100).setScale(0,BigDecimal.ROUND_HALF_UP).doubleValue();
						break;
					case 15:
						addNum=new BigDecimal(record.getFoodMessG() * record.getFood().getPotassium() / 100).setScale(0,BigDecimal.ROUND_HALF_UP).doubleValue();
						break;
					case 16:
						addNum=new BigDecimal(record.getFoodMessG() * record.getFood().getCalcium() / 100).setScale(0,BigDecimal.ROUND_HALF_UP).doubleValue();
						break;
					case 17:
						addNum=new BigDecimal(record.getFoodMessG() * record.getFood().getIron()/100).setScale(1,BigDecimal.ROUND_HALF_UP).doubleValue();
						break;
				}
				// Meal codes 1 to 4 route the amount to breakfast, lunch, dinner and snacks; a
				// record with any other code is counted in no bucket and so not in the total.
				switch(record.getMeals()){
					case 1:
						bNum+=addNum;
						break;
					case 2:
						lNum+=addNum;
						break;
					case 3:
						dNum+=addNum;
						break;
					case 4:
						sNum+=addNum;
						break;
				}
			}
		}else{
			// With no records for the day the chart area is hidden, while the nutrient and target
			// rows below are still filled, with a total of zero.
			findViewById(R.id.percentageLayout).setVisibility(View.GONE);
		}

		// The sum of the four buckets is also the actual figure shown in the summary row further
		// down.
		double total=bNum+lNum+dNum+sNum;
		//设置饼状图的百分比比例
		if(total==0){
			// A zero total hides the chart as well, which keeps the divisions below from dividing
			// by zero when every record has none of this nutrient.
			findViewById(R.id.percentageLayout).setVisibility(View.GONE);
		}else{
			// Fractions of the total feed the pie chart and are turned into whole-number
			// percentages; buckets of 300, 500, 200 and 0 give a total of 1000 and the texts 30%,
			// 50%, 20% and 0%. Rounded percentages need not add up to exactly 100.
			percentageView.SetInfo(bNum/total,lNum/total,
					dNum/total,sNum/total);
			breakfastPersent=bNum/total*100;
			lunchPersent=lNum/total*100;
			dinnerPersent=dNum/total*100;
			snacksPersent=sNum/total*100;

			breakfastPersentView.setText(String.format(Locale.ENGLISH, "%.0f", breakfastPersent)+"%");
			lunchPersentView.setText(String.format(Locale.ENGLISH, "%.0f", lunchPersent)+"%");
			dinnerPersentView.setText(String.format(Locale.ENGLISH, "%.0f", dinnerPersent)+"%");
			snacksPersentView.setText(String.format(Locale.ENGLISH, "%.0f", snacksPersent)+"%");

			//设置各餐次的数值
			switch (type) {
				// Units and decimals here match the scales used when summing: whole kcal, mg or μg
				// for the types rounded to 0 decimals, and one decimal for the gram types and for
				// the mg types 13 and 17.
				case 1:
					breakfastNum=bNum;
					lunchNum=lNum;
					dinnerNum=dNum;
					snacksNum=sNum;
					breakfastNumView.setText("("+String.format(Locale.ENGLISH, "%.0f", breakfastNum)+")kcal");
					lunchNumView.setText("("+String.format(Locale.ENGLISH, "%.0f", lunchNum)+")kcal");
					dinnerNumView.setText("("+String.format(Locale.ENGLISH, "%.0f", dinnerNum)+")kcal");
					snacksNumView.setText("("+String.format(Locale.ENGLISH, "%.0f", snacksNum)+")kcal");
					break;
				case 2:
				case 3:
				case 4:
				case 5:
				case 6:
				case 8:
				case 9:
				case 10:
				case 11:
					breakfastNum=bNum;
					lunchNum=lNum;
					dinnerNum=dNum;
					snacksNum=sNum;
					breakfastNumView.setText("("+String.format(Locale.ENGLISH, "%.1f", breakfastNum)+")g");
					lunchNumView.setText("("+String.format(Locale.ENGLISH, "%.1f", lunchNum)+")g");
					dinnerNumView.setText("("+String.format(Locale.ENGLISH, "%.1f", dinnerNum)+")g");
					snacksNumView.setText("("+String.format(Locale.ENGLISH, "%.1f", snacksNum)+")g");
					break;
				case 7:
				case 14:
				case 15:
				case 16:
					breakfastNum=bNum;
					lunchNum=lNum;
					dinnerNum=dNum;
					snacksNum=sNum;
					breakfastNumView.setText("("+String.format(Locale.ENGLISH, "%.0f", breakfastNum)+")mg");
					lunchNumView.setText("("+String.format(Locale.ENGLISH, "%.0f", lunchNum)+")mg");
					dinnerNumView.setText("("+String.format(Locale.ENGLISH, "%.0f", dinnerNum)+")mg");
					snacksNumView.setText("("+String.format(Locale.ENGLISH, "%.0f", snacksNum)+")mg");
					break;
				case 12:
					breakfastNum=bNum;
					lunchNum=lNum;
					dinnerNum=dNum;
					snacksNum=sNum;
					breakfastNumView.setText("("+String.format(Locale.ENGLISH, "%.0f", breakfastNum)+")μg");
					lunchNumView.setText("("+String.format(Locale.ENGLISH, "%.0f", lunchNum)+")μg");
					dinnerNumView.setText("("+String.format(Locale.ENGLISH, "%.0f", dinnerNum)+")μg");
					snacksNumView.setText("("+String.format(Locale.ENGLISH, "%.0f", snacksNum)+")μg");
					break;
				case 13:
				case 17:
					breakfastNum=bNum;
					lunchNum=lNum;
					dinnerNum=dNum;
					snacksNum=sNum;
					breakfastNumView.setText("("+String.format(Locale.ENGLISH, "%.1f", breakfastNum)+")mg");
					lunchNumView.setText("("+String.format(Locale.ENGLISH, "%.1f", lunchNum)+")mg");
					dinnerNumView.setText("("+String.format(Locale.ENGLISH, "%.1f", dinnerNum)+")mg");
					snacksNumView.setText("("+String.format(Locale.ENGLISH, "%.1f", snacksNum)+")mg");
					break;
			}
		}

		//设置各项的文本
		float target = -1;
		// The label, unit and goal come from the user's goals, except calories, whose goal is the
		// suggested kcal held on the user itself; for a type outside 1 to 17 target stays -1 and
		// these rows keep their earlier text.
		switch (type) {
			case 1:
				actualTextView.setText(R.string.kcalName);
				targetTextView.setText(getString(R.string.target)+"(kcal)");
				target = MyApp.mUser.getSuggest_kcal();
				actualNumView.setText(String.format(Locale.ENGLISH, "%.0f", total));
				targetNumView.setText(String.format(Locale.ENGLISH, "%.0f", target));
				break;
			case 2:
				actualTextView.setText(R.string.fatName);
				targetTextView.setText(getString(R.string.target)+"(g)");
				target = MyApp.mUser.getGoals().getFats();
				actualNumView.setText(String.format(Locale.ENGLISH, "%.1f", total));
				targetNumView.setText(String.format(Locale.ENGLISH, "%.1f", target));
				break;
			case 3:
				actualTextView.setText(R.string.saturatedFatName);
				targetTextView.setText(getString(R.string.target)+"(g)");
				target = MyApp.mUser.getGoals().getSaturatedFat();
				actualNumView.setText(String.format(Locale.ENGLISH, "%.1f", total));
				targetNumView.setText(String.format(Locale.ENGLISH, "%.1f", target));
				break;
			case 4:
				actualTextView.setText(R.string.polyunsaturatedFatName);
				targetTextView.setText(getString(R.string.target)+"(g)");
				target = MyApp.mUser.getGoals().getPolyunsaturatedFat();
				actualNumView.setText(String.format(Locale.ENGLISH, "%.1f", total));
				targetNumView.setText(String.format(Locale.ENGLISH, "%.1f", target));
				break;
			case 5:
				actualTextView.setText(R.string.monounsaturatedFatName);
				targetTextView.setText(getString(R.string.target)+"(g)");
				target = MyApp.mUser.getGoals().getMonounsaturatedFat();
				actualNumView.setText(String.format(Locale.ENGLISH, "%.1f", total));
				targetNumView.setText(String.format(Locale.ENGLISH, "%.1f", target));
				break;
			case 6:
				actualTextView.setText(R.string.transFatName);
				targetTextView.setText(getString(R.string.target)+"(g)");
				target = MyApp.mUser.getGoals().getTransFat();
				actualNumView.setText(String.format(Locale.ENGLISH, "%.1f", total));
				targetNumView.setText(String.format(Locale.ENGLISH, "%.1f", target));
				break;
			case 7:
				actualTextView.setText(R.string.cholesterolName);
				targetTextView.setText(getString(R.string.target)+"(mg)");
				target = MyApp.mUser.getGoals().getCholesterol();
				actualNumView.setText(String.format(Locale.ENGLISH, "%.0f", total));
				targetNumView.setText(String.format(Locale.ENGLISH, "%.0f", target));
				break;
			case 8:
				actualTextView.setText(R.string.carbohydrateName);
				targetTextView.setText(getString(R.string.target)+"(g)");
				target = MyApp.mUser.getGoals().getCarbohydrate();
				actualNumView.setText(String.format(Locale.ENGLISH, "%.1f", total));
				targetNumView.setText(String.format(Locale.ENGLISH, "%.1f", target));
				break;
			case 9:
				actualTextView.setText(R.string.fiberName);
				targetTextView.setText(getString(R.string.target)+"(g)");
				target = MyApp.mUser.getGoals().getFiber();
				actualNumView.setText(String.format(Locale.ENGLISH, "%.1f", total));
				targetNumView.setText(String.format(Locale.ENGLISH, "%.1f", target));
				break;
			case 10:
				actualTextView.setText(R.string.sugarsName);
				targetTextView.setText(getString(R.string.target)+"(g)");
				target = MyApp.mUser.getGoals().getSugars();
				actualNumView.setText(String.format(Locale.ENGLISH, "%.1f", total));
				targetNumView.setText(String.format(Locale.ENGLISH, "%.1f", target));
				break;
			case 11:
				actualTextView.setText(R.string.proteinName);
				targetTextView.setText(getString(R.string.target)+"(g)");
				target = MyApp.mUser.getGoals().getProtein();
				actualNumView.setText(String.format(Locale.ENGLISH, "%.1f", total));
				targetNumView.setText(String.format(Locale.ENGLISH, "%.1f", target));
				break;
			case 12:
				actualTextView.setText(R.string.vitaminAName);
				targetTextView.setText(getString(R.string.target)+"(μg)");
				target = MyApp.mUser.getGoals().getVitaminA();
				actualNumView.setText(String.format(Locale.ENGLISH, "%.0f", total));
				targetNumView.setText(String.format(Locale.ENGLISH, "%.0f", target));
				break;
			case 13:
				actualTextView.setText(R.string.vitaminCName);
				targetTextView.setText(getString(R.string.target)+"(mg)");
				target = MyApp.mUser.getGoals().getVitaminC();
				actualNumView.setText(String.format(Locale.ENGLISH, "%.1f", total));
				targetNumView.setText(String.format(Locale.ENGLISH, "%.1f", target));
				break;
			case 14:
				actualTextView.setText(R.string.sodiumName);
				targetTextView.setText(getString(R.string.target)+"(mg)");
				target = MyApp.mUser.getGoals().getSodium();
				actualNumView.setText(String.format(Locale.ENGLISH, "%.0f", total));
				targetNumView.setText(String.format(Locale.ENGLISH, "%.0f", target));
				break;
			case 15:
				actualTextView.setText(R.string.potassiumName);
				targetTextView.setText(getString(R.string.target)+"(mg)");
				target = MyApp.mUser.getGoals().getPotassium();
				actualNumView.setText(String.format(Locale.ENGLISH, "%.0f", total));
				targetNumView.setText(String.format(Locale.ENGLISH, "%.0f", target));
				break;
			case 16:
				actualTextView.setText(R.string.calciumName);
				targetTextView.setText(getString(R.string.target)+"(mg)");
				target = MyApp.mUser.getGoals().getCalcium();
				actualNumView.setText(String.format(Locale.ENGLISH, "%.0f", total));
				targetNumView.setText(String.format(Locale.ENGLISH, "%.0f", target));
				break;
			case 17:
				actualTextView.setText(R.string.ironName);
				targetTextView.setText(getString(R.string.target)+"(mg)");
				target = MyApp.mUser.getGoals().getIron();
				actualNumView.setText(String.format(Locale.ENGLISH, "%.1f", total));
				targetNumView.setText(String.format(Locale.ENGLISH, "%.1f", target));
				break;
		}

		//设置左右移的显示状态
		if(index==0){
			// The left arrow is hidden on the first day and the right arrow on the last, so the
			// neighbouring index that onClick passes to View stays within the list; a list with
			// one entry hides both arrows.
			turnLeft.setVisibility(View.GONE);
		}else{
			turnLeft.setVisibility(View.VISIBLE);
		}
		if(index==signDateList.size()-1){
			turnRight.setVisibility(View.GONE);
		}else{
			turnRight.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void onClick(View v) {
		// The arrows step location by one day and redraw, and the target row opens GoalsActivity
		// so the goals can be edited.
		switch (v.getId()) {
			case R.id.turnLeft:
				View(location-1);
				break;
			case R.id.turnRight:
				View(location+1);
				break;
			case R.id.targetLayout:
				Intent intent=new Intent();
				intent.setClass(MealsPersentActivity.this, GoalsActivity.class);
				startActivity(intent);
				break;
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Redrawing on every resume refreshes the screen after returning from GoalsActivity, so an
		// edited goal shows at once; on first start it runs after onCreate has set location from
		// the intent.
		View(location);

	}
}

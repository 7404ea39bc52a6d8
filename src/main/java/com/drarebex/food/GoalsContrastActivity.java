/*
 * Shows how much of each of seventeen nutrients the user ate on one day against the user's goals,
 * and lets the user step between days. init loads the list of dates the record DAO returns for the
 * user, appending today when today has no record. onResume redraws through View at the current
 * index, which onCreate takes from the launching intent. View sums each nutrient over that day's
 * records and hands every total to actualTargetRemain, which fills the actual, target and
 * remaining labels and a progress bar. Tapping a nutrient row opens a detail screen with that
 * nutrient's type code and the same index.
 */
package com.drarebex.food;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.drarebex.food.application.MyApp;
import com.drarebex.food.dao.DAOFactory;
import com.drarebex.food.dao.User_InfoDAO;
import com.drarebex.food.dao.User_RecordDAO;
import com.drarebex.food.entity.Record;
import com.util.ActionBar.OnBackAction;
import com.util.ActionBar.zdyActionBar;
import com.util.TextView.CustomTextView;

import java.math.BigDecimal;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Reads the user and the user's goals from MyApp.mUser on every redraw rather than caching them,
 * so a change to those values is picked up by the next onResume.
 */
public class GoalsContrastActivity extends Activity implements View.OnClickListener {

	private TextView selectDate; // 选择日期
	/**
	 * View hides this arrow on the first date, so a tap can never step below index 0.
	 */
	private ImageView turnLeft;
	/**
	 * View hides this arrow on the last date, the one labelled today, so a tap can never step past
	 * the end of signDateList.
	 */
	private ImageView turnRight;

	private ProgressBar kcalProgressBar; // 热量进度条
	private CustomTextView actualKcal; // 热量实际值
	private CustomTextView targetKcal; // 热量标准值
	private CustomTextView remainKcal; // 热量剩余值
	private ProgressBar fatProgressBar; // 脂肪进度条
	private CustomTextView actualFat; // 脂肪实际值
	private CustomTextView targetFat; // 脂肪标准值
	private CustomTextView remainFat; // 脂肪剩余值
	private ProgressBar saturatedFatProgressBar; // 饱和脂肪进度条
	private CustomTextView actualSaturatedFat; // 饱和脂肪实际值
	private CustomTextView targetSaturatedFat; // 饱和脂肪标准值
	private CustomTextView remainSaturatedFat; // 饱和脂肪剩余值
	private ProgressBar polyunsaturatedFatProgressBar; // 多不饱和脂肪进度条
	private CustomTextView actualPolyunsaturatedFat; // 多不饱和脂肪实际值
	private CustomTextView targetPolyunsaturatedFat; // 多不饱和脂肪标准值
	private CustomTextView remainPolyunsaturatedFat; // 多不饱和脂肪剩余值
	private ProgressBar monounsaturatedFatProgressBar; // 单不饱和脂肪进度条
	private CustomTextView actualMonounsaturatedFat; // 单不饱和脂肪实际值
	private CustomTextView targetMonounsaturatedFat; // 单不饱和脂肪标准值
	private CustomTextView remainMonounsaturatedFat; // 单不饱和脂肪剩余值
	private ProgressBar transFatProgressBar; // 反式脂肪进度条
	private CustomTextView actualTransFat; // 反式脂肪实际值
	private CustomTextView targetTransFat; // 反式脂肪标准值
	private CustomTextView remainTransFat; // 反式脂肪剩余值
	private ProgressBar cholesterolProgressBar; // 胆固醇进度条
	private CustomTextView actualCholesterol; // 胆固醇实际值
	private CustomTextView targetCholesterol; // 胆固醇标准值
	private CustomTextView remainCholesterol; // 胆固醇剩余值
	private ProgressBar carbohydrateProgressBar; // 碳水化合物进度条
	private CustomTextView actualCarbohydrate; // 碳水化合物实际值
	private CustomTextView targetCarbohydrate; // 碳水化合物标准值
	private CustomTextView remainCarbohydrate; // 碳水化合物剩余值
	private ProgressBar fibreProgressBar; // 膳食纤维进度条
	private CustomTextView actualFibre; // 膳食纤维实际值
	private CustomTextView targetFibre; // 膳食纤维标准值
	private CustomTextView remainFibre; // 膳食纤维剩余值
	private ProgressBar sugarsProgressBar; // 糖进度条
	private CustomTextView actualSugars; // 糖实际值
	private CustomTextView targetSugars; // 糖标准值
	private CustomTextView remainSugars; // 糖剩余值
	private ProgressBar proteinProgressBar; // 蛋白质进度条
	private CustomTextView actualProtein; // 蛋白质实际值
	private CustomTextView targetProtein; // 蛋白质标准值
	private CustomTextView remainProtein; // 蛋白质剩余值
	private ProgressBar vitaminAProgressBar; // 维生素A进度条
	private CustomTextView actualVitaminA; // 维生素A实际值
	private CustomTextView targetVitaminA; // 维生素A标准值
	private CustomTextView remainVitaminA; // 维生素A剩余值
	private ProgressBar vitaminCProgressBar; // 维生素C进度条
	private CustomTextView actualVitaminC; // 维生素C实际值
	private CustomTextView targetVitaminC; // 维生素C标准值
	private CustomTextView remainVitaminC; // 维生素C剩余值
	private ProgressBar sodiumProgressBar; // 钠进度条
	private CustomTextView actualSodium; // 钠实际值
	private CustomTextView targetSodium; // 钠标准值
	private CustomTextView remainSodium; // 钠剩余值
	private ProgressBar potassiumProgressBar; // 钾进度条
	private CustomTextView actualPotassium; // 钾实际值
	private CustomTextView targetPotassium; // 钾标准值
	private CustomTextView remainPotassium; // 钾剩余值
	private ProgressBar calciumProgressBar; // 钙进度条
	private CustomTextView actualCalcium; // 钙实际值
	private CustomTextView targetCalcium; // 钙标准值
	private CustomTextView remainCalcium; // 钙剩余值
	private ProgressBar ironProgressBar; // 铁进度条
	private CustomTextView actualIron; // 铁实际值
	private CustomTextView targetIron; // 铁标准值
	private CustomTextView remainIron; // 铁剩余值

	private final User_RecordDAO userRecordDAO = DAOFactory.getUserRecordDAOInstance();// 膳食记录数据操作
	private final User_InfoDAO userInfoDAO = DAOFactory.getUserInfoDAOInstance(); // 个人信息数据操作
	/**
	 * Only the record date of each entry is read; View picks the day by index and treats the last
	 * index as today.
	 */
	private List<Record> signDateList; // 签到日期的集合
	/**
	 * Starts from the launching intent, 0 when the extra is absent, is updated by each View call
	 * and is handed to the detail screen so it opens on the same day.
	 */
	private int location; // 当前视图更新的日期在签到日期集合中的位置

	/**
	 * Only sets the starting index; the first draw happens in onResume, which the framework calls
	 * after onCreate, so location is already set when View uses it.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout must be inflated before init looks its views up, or findViewById returns null
		// and later setText calls fail.
		setContentView(R.layout.activity_target_contrast);
		init();
		Intent intent = getIntent();
		// The index must lie within signDateList, or View throws when the screen resumes; 0
		// selects the first date in the list.
		location = intent.getIntExtra("location", 0);
	}

	// 初始化各个视图对象
	private void init() {
		// Every label and bar is looked up once here; View and actualTargetRemain only update
		// these references afterwards.
		selectDate = (TextView) findViewById(R.id.selectDate);
		turnLeft = (ImageView) findViewById(R.id.turnLeft);
		turnRight = (ImageView) findViewById(R.id.turnRight);
		actualKcal = (CustomTextView) findViewById(R.id.actualKcal);
		targetKcal = (CustomTextView) findViewById(R.id.targetKcal);
		remainKcal = (CustomTextView) findViewById(R.id.remainKcal);
		actualFat = (CustomTextView) findViewById(R.id.actualFat);
		targetFat = (CustomTextView) findViewById(R.id.targetFat);
		remainFat = (CustomTextView) findViewById(R.id.remainFat);
		actualSaturatedFat = (CustomTextView) findViewById(R.id.actualSaturatedFat);
		targetSaturatedFat = (CustomTextView) findViewById(R.id.targetSaturatedFat);
		remainSaturatedFat = (CustomTextView) findViewById(R.id.remainSaturatedFat);
		actualPolyunsaturatedFat = (CustomTextView) findViewById(R.id.actualPolyunsaturatedFat);
		targetPolyunsaturatedFat = (CustomTextView) findViewById(R.id.targetPolyunsaturatedFat);
		remainPolyunsaturatedFat = (CustomTextView) findViewById(R.id.remainPolyunsaturatedFat);
		actualMonounsaturatedFat = (CustomTextView) findViewById(R.id.actualMonounsaturatedFat);
		targetMonounsaturatedFat = (CustomTextView) findViewById(R.id.targetMonounsaturatedFat);
		remainMonounsaturatedFat = (CustomTextView) findViewById(R.id.remainMonounsaturatedFat);
		actualTransFat = (CustomTextView) findViewById(R.id.actualTransFat);
		targetTransFat = (CustomTextView) findViewById(R.id.targetTransFat);
		remainTransFat = (CustomTextView) findViewById(R.id.remainTransFat);
		actualCholesterol = (CustomTextView) findViewById(R.id.actualCholesterol);
		targetCholesterol = (CustomTextView) findViewById(R.id.targetCholesterol);
		remainCholesterol = (CustomTextView) findViewById(R.id.remainCholesterol);
		actualCarbohydrate = (CustomTextView) findViewById(R.id.actualCarbohydrate);
		targetCarbohydrate = (CustomTextView) findViewById(R.id.targetCarbohydrate);
		remainCarbohydrate = (CustomTextView) findViewById(R.id.remainCarbohydrate);
		actualFibre = (CustomTextView) findViewById(R.id.actualFibre);
		targetFibre = (CustomTextView) findViewById(R.id.targetFibre);
		remainFibre = (CustomTextView) findViewById(R.id.remainFibre);
		actualSugars = (CustomTextView) findViewById(R.id.actualSugars);
		targetSugars = (CustomTextView) findViewById(R.id.targetSugars);
		remainSugars = (CustomTextView) findViewById(R.id.remainSugars);
		actualProtein = (CustomTextView) findViewById(R.id.actualProtein);
		targetProtein = (CustomTextView) findViewById(R.id.targetProtein);
		remainProtein = (CustomTextView) findViewById(R.id.remainProtein);
		actualVitaminA = (CustomTextView) findViewById(R.id.actualVitaminA);
		targetVitaminA = (CustomTextView) findViewById(R.id.targetVitaminA);
		remainVitaminA = (CustomTextView) findViewById(R.id.remainVitaminA);
		actualVitaminC = (CustomTextView) findViewById(R.id.actualVitaminC);
		targetVitaminC = (CustomTextView) findViewById(R.id.targetVitaminC);
		remainVitaminC = (CustomTextView) findViewById(R.id.remainVitaminC);
		actualSodium = (CustomTextView) findViewById(R.id.actualSodium);
		targetSodium = (CustomTextView) findViewById(R.id.targetSodium);
		remainSodium = (CustomTextView) findViewById(R.id.remainSodium);
		actualPotassium = (CustomTextView) findViewById(R.id.actualPotassium);
		targetPotassium = (CustomTextView) findViewById(R.id.targetPotassium);
		remainPotassium = (CustomTextView) findViewById(R.id.remainPotassium);
		actualCalcium = (CustomTextView) findViewById(R.id.actualCalcium);
		targetCalcium = (CustomTextView) findViewById(R.id.targetCalcium);
		remainCalcium = (CustomTextView) findViewById(R.id.remainCalcium);
		actualIron = (CustomTextView) findViewById(R.id.actualIron);
		targetIron = (CustomTextView) findViewById(R.id.targetIron);
		remainIron = (CustomTextView) findViewById(R.id.remainIron);
		kcalProgressBar = (ProgressBar) findViewById(R.id.kcalProgressBar);
		fatProgressBar = (ProgressBar) findViewById(R.id.fatProgressBar);
		saturatedFatProgressBar = (ProgressBar) findViewById(R.id.saturatedFatProgressBar);
		polyunsaturatedFatProgressBar = (ProgressBar) findViewById(R.id.polyunsaturatedFatProgressBar);
		monounsaturatedFatProgressBar = (ProgressBar) findViewById(R.id.monounsaturatedFatProgressBar);
		transFatProgressBar = (ProgressBar) findViewById(R.id.transFatProgressBar);
		cholesterolProgressBar = (ProgressBar) findViewById(R.id.cholesterolProgressBar);
		carbohydrateProgressBar = (ProgressBar) findViewById(R.id.carbohydrateProgressBar);
		fibreProgressBar = (ProgressBar) findViewById(R.id.fibreProgressBar);
		sugarsProgressBar = (ProgressBar) findViewById(R.id.sugarsProgressBar);
		proteinProgressBar = (ProgressBar) findViewById(R.id.proteinProgressBar);
		vitaminAProgressBar = (ProgressBar) findViewById(R.id.vitaminAProgressBar);
		vitaminCProgressBar = (ProgressBar) findViewById(R.id.vitaminCProgressBar);
		sodiumProgressBar = (ProgressBar) findViewById(R.id.sodiumProgressBar);
		potassiumProgressBar = (ProgressBar) findViewById(R.id.potassiumProgressBar);
		calciumProgressBar = (ProgressBar) findViewById(R.id.calciumProgressBar);
		ironProgressBar = (ProgressBar) findViewById(R.id.ironProgressBar);
		zdyActionBar actionbar = (zdyActionBar) findViewById(R.id.actionbar);
		// The custom action bar's home action serves as the back button of this screen.
		actionbar.setHomeAction(new OnBackAction(this, R.mipmap.icon_back, 0));

		// 查询关于该用户的签到记录集合
		signDateList = userRecordDAO.querySignDateByUser(this, MyApp.mUser.getId());
		// 若查询不到当天的签到记录,则手动添加该记录
		if (userRecordDAO.queryBySignDate(this, Calendar.getInstance().getTime(), MyApp.mUser.getId()).size() == 0) {
			// The placeholder carries only a date, which is all View reads from list entries;
			// appending it makes today the last index, the one View labels as today, even on a day
			// with nothing logged.
			Record record = new Record();
			record.setRecordDate(Calendar.getInstance().getTime());
			signDateList.add(record);
		}

	}

	/**
	 * Redraws the whole screen for signDateList at the given index: sets the date label, queries
	 * that day's records, sums each nutrient, fills the seventeen rows and sets the arrows. The
	 * index must be within 0 to size - 1, or get throws IndexOutOfBoundsException. Energy is
	 * compared with the suggested kcal value on the user, while every other nutrient is compared
	 * with the matching field of the user's goals.
	 */
	private void View(int location) {
		this.location = location;
		Date date = signDateList.get(location).getRecordDate(); // 查询对应日期
		// Only the last index gets the today label, whatever date it holds; earlier entries show
		// their date in the app's shared date format.
		if (location == signDateList.size() - 1) {
			selectDate.setText(R.string.today); // 若是最后一个，则表示今天
		} else {
			selectDate.setText(MyApp.defaultDF.format(date));
		}
		// Records are queried again on every redraw, so anything changed while this screen was in
		// the background shows up after onResume.
		List<Record> recordList = userRecordDAO.queryBySignDate(this, date, MyApp.mUser.getId()); // 根据日期查询记录
		// 获取实际值
		double actualKcaldouble = 0;
		// Totals start at zero, so a day without records shows 0 for every actual value and the
		// full target as remaining.
		double actualFatdouble = 0;
		double actualSaturatedFatdouble = 0;
		double actualPolyunsaturatedFatdouble = 0;
		double actualMonounsaturatedFatdouble = 0;
		double actualTransFatdouble = 0;
		double actualCholesteroldouble = 0;
		double actualCarbohydratedouble = 0;
		double actualFibredouble = 0;
		double actualSugarsdouble = 0;
		double actualProteindouble = 0;
		double actualVitaminAdouble = 0;
		double actualVitaminCdouble = 0;
		double actualSodiumdouble = 0;
		double actualPotassiumdouble = 0;
		double actualCalciumdouble = 0;
		double actualIrondouble = 0;
		// The size check only skips an empty loop; with no records the totals stay at zero either
		// way.
		if (recordList.size() > 0) {
			for (Record record : recordList) {
				// Each record adds grams times the per-100 g value, divided by 100. It is rounded
				// per record before summing, so the total is a sum of rounded parts. For example,
				// 150 g at 52 kcal per 100 g adds 78, and 33 g at 3.3 g fat per 100 g adds 1.089,
				// which becomes 1.1. The scale used here (0 or 1) must match the oneDecimal flag
				// passed to actualTargetRemain for the same nutrient, or the display precision and
				// the summed precision disagree.
				actualKcaldouble = actualKcaldouble + new BigDecimal(record.getFoodMessG() * record.getFood().getCalories() / 100.0F).setScale(0, BigDecimal.ROUND_HALF_UP).doubleValue();
				// Every line here reads a per-100 g value from getFood(), so each record must
				// carry its food.
				actualFatdouble = actualFatdouble + new BigDecimal(record.getFoodMessG() * record.getFood().getFats() / 100.0F).setScale(1, BigDecimal.ROUND_HALF_UP).doubleValue();
				actualSaturatedFatdouble = actualSaturatedFatdouble + new BigDecimal(record.getFoodMessG() * record.getFood().getSaturatedFat() / 100.0F).setScale(1, BigDecimal.ROUND_HALF_UP).doubleValue();
				actualPolyunsaturatedFatdouble = actualPolyunsaturatedFatdouble + new BigDecimal(record.getFoodMessG() * record.getFood().getPolyunsaturatedFat() / 100.0F).setScale(1, BigDecimal.ROUND_HALF_UP)
						.doubleValue();
				actualMonounsaturatedFatdouble = actualMonounsaturatedFatdouble + new BigDecimal(record.getFoodMessG() * record.getFood().getMonounsaturatedFat() / 100.0F).setScale(1, BigDecimal.ROUND_HALF_UP)
						.doubleValue();
				actualTransFatdouble = actualTransFatdouble + new BigDecimal(record.getFoodMessG() * record.getFood().getTransFat() / 100.0F).setScale(1, BigDecimal.ROUND_HALF_UP).doubleValue();
				// Cholesterol, like energy, vitamin A, sodium, potassium and calcium, rounds each
				// record to a whole number; the other eleven nutrients keep one decimal, and the
				// oneDecimal flags passed to actualTargetRemain follow the same split.
				actualCholesteroldouble = actualCholesteroldouble + new BigDecimal(record.getFoodMessG() * record.getFood().getCholesterol() / 100.0F).setScale(0, BigDecimal.ROUND_HALF_UP).doubleValue();
				actualCarbohydratedouble = actualCarbohydratedouble + new BigDecimal(record.getFoodMessG() * record.getFood().getCarbohydrate() / 100.0F).setScale(1, BigDecimal.ROUND_HALF_UP).doubleValue();
				actualFibredouble = actualFibredouble + new BigDecimal(record.getFoodMessG() * record.getFood().getFiber() / 100.0F).setScale(1, BigDecimal.ROUND_HALF_UP).doubleValue();
				actualSugarsdouble = actualSugarsdouble + new BigDecimal(record.getFoodMessG() * record.getFood().getSugars() / 100.0F).setScale(1, BigDecimal.ROUND_HALF_UP).doubleValue();
				actualProteindouble = actualProteindouble + new BigDecimal(record.getFoodMessG() * record.getFood().getProtein() / 100.0F).setScale(1, BigDecimal.ROUND_HALF_UP).doubleValue();
				actualVitaminAdouble = actualVitaminAdouble + new BigDecimal(record.getFoodMessG() * record.getFood().getVitaminA() / 100.0F).setScale(0, BigDecimal.ROUND_HALF_UP).doubleValue();
				actualVitaminCdouble = actualVitaminCdouble + new BigDecimal(record.getFoodMessG() * record.getFood().getVitaminC() / 100.0F).setScale(1, BigDecimal.ROUND_HALF_UP).doubleValue();
				actualSodiumdouble = actualSodiumdouble + new BigDecimal(record.getFoodMessG() * record.getFood().getSodium() / 100.0F).setScale(0, BigDecimal.ROUND_HALF_UP).doubleValue();
				actualPotassiumdouble = actualPotassiumdouble + new BigDecimal(record.getFoodMessG() * record.getFood().getPotassium() / 100.0F).setScale(0, BigDecimal.ROUND_HALF_UP).doubleValue();
				actualCalciumdouble = actualCalciumdouble + new BigDecimal(record.getFoodMessG() * record.getFood().getCalcium() / 100.0F).setScale(0, BigDecimal.ROUND_HALF_UP).doubleValue();
				actualIrondouble = actualIrondouble + new BigDecimal(record.getFoodMessG() * record.getFood().getIron() / 100.0F).setScale(1, BigDecimal.ROUND_HALF_UP).doubleValue();
			}
		}

		// 热量
		actualTargetRemain(actualKcal, actualKcaldouble, targetKcal, MyApp.mUser.getSuggest_kcal(), remainKcal, false, kcalProgressBar);
		// 总脂肪
		actualTargetRemain(actualFat, actualFatdouble, targetFat, MyApp.mUser.getGoals().getFats(), remainFat, true, fatProgressBar);
		// 饱和脂肪酸
		actualTargetRemain(actualSaturatedFat, actualSaturatedFatdouble, targetSaturatedFat, MyApp.mUser.getGoals().getSaturatedFat(), remainSaturatedFat, true, saturatedFatProgressBar);
		// 多不饱和脂肪酸
		actualTargetRemain(actualPolyunsaturatedFat, actualPolyunsaturatedFatdouble, targetPolyunsaturatedFat, MyApp.mUser.getGoals().getPolyunsaturatedFat(), remainPolyunsaturatedFat, true,
				polyunsaturatedFatProgressBar);
		// 单不饱和脂肪酸
		actualTargetRemain(actualMonounsaturatedFat, actualMonounsaturatedFatdouble, targetMonounsaturatedFat, MyApp.mUser.getGoals().getMonounsaturatedFat(), remainMonounsaturatedFat, true,
				monounsaturatedFatProgressBar);
		// 反式脂肪酸
		actualTargetRemain(actualTransFat, actualTransFatdouble, targetTransFat, MyApp.mUser.getGoals().getTransFat(), remainTransFat, true, transFatProgressBar);
		// 胆固醇
		actualTargetRemain(actualCholesterol, actualCholesteroldouble, targetCholesterol, MyApp.mUser.getGoals().getCholesterol(), remainCholesterol, false, cholesterolProgressBar);
		// 碳水化合物
		actualTargetRemain(actualCarbohydrate, actualCarbohydratedouble, targetCarbohydrate, MyApp.mUser.getGoals().getCarbohydrate(), remainCarbohydrate, true, carbohydrateProgressBar);
		// 膳食纤维
		actualTargetRemain(actualFibre, actualFibredouble, targetFibre, MyApp.mUser.getGoals().getFiber(), remainFibre, true, fibreProgressBar);
		// 糖
		actualTargetRemain(actualSugars, actualSugarsdouble, targetSugars, MyApp.mUser.getGoals().getSugars(), remainSugars, true, sugarsProgressBar);
		// 蛋白质
		actualTargetRemain(actualProtein, actualProteindouble, targetProtein, MyApp.mUser.getGoals().getProtein(), remainProtein, true, proteinProgressBar);
		// 维生素A
		actualTargetRemain(actualVitaminA, actualVitaminAdouble, targetVitaminA, MyApp.mUser.getGoals().getVitaminA(), remainVitaminA, false, vitaminAProgressBar);
		// 维生素C
		actualTargetRemain(actualVitaminC, actualVitaminCdouble, targetVitaminC, MyApp.mUser.getGoals().getVitaminC(), remainVitaminC, true, vitaminCProgressBar);
		// 钠
		actualTargetRemain(actualSodium, actualSodiumdouble, targetSodium, MyApp.mUser.getGoals().getSodium(), remainSodium, false, sodiumProgressBar);
		// 钾
		actualTargetRemain(actualPotassium, actualPotassiumdouble, targetPotassium, MyApp.mUser.getGoals().getPotassium(), remainPotassium, false, potassiumProgressBar);
		// 钙
		actualTargetRemain(actualCalcium, actualCalciumdouble, targetCalcium, MyApp.mUser.getGoals().getCalcium(), remainCalcium, false, calciumProgressBar);
		// 铁
		actualTargetRemain(actualIron, actualIrondouble, targetIron, MyApp.mUser.getGoals().getIron(), remainIron, true, ironProgressBar);

		// Hiding the arrows at both ends keeps the location - 1 and location + 1 used by onClick
		// inside the list; with a single entry, today only, both arrows are hidden.
		if (location == 0) {
			turnLeft.setVisibility(View.GONE);
		} else {
			turnLeft.setVisibility(View.VISIBLE);
		}
		if (location == signDateList.size() - 1) {
			turnRight.setVisibility(View.GONE);
		} else {
			turnRight.setVisibility(View.VISIBLE);
		}

	}

	/**
	 * Arrow taps redraw the neighbouring day; each nutrient row opens the detail screen with a
	 * fixed type code, 1 for energy through 17 for iron, in the same order as the rows View fills.
	 * Views whose ids are not listed here are ignored.
	 */
	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		case R.id.turnLeft:
			// 点击时，减少日期
			View(location - 1);
			break;
		case R.id.turnRight:
			// 点击时，增加日期
			View(location + 1);
			break;
		case R.id.kcalLayout:// 热量
			StartPersent(1);
			break;
		case R.id.fatLayout:// 总脂肪
			StartPersent(2);
			break;
		case R.id.saturatedFatLayout:// 饱和脂肪酸
			StartPersent(3);
			break;
		case R.id.polyunsaturatedFatLayout:// 多不饱和脂肪酸
			StartPersent(4);
			break;
		case R.id.monounsaturatedFatLayout:// 单不饱和脂肪酸
			StartPersent(5);
			break;
		case R.id.transFatLayout:// 反式脂肪酸
			StartPersent(6);
			break;
		case R.id.cholesterolLayout:// 胆固醇
			StartPersent(7);
			break;
		case R.id.carbohydrateLayout:// 碳水化合物
			StartPersent(8);
			break;
		case R.id.fibreLayout:// 膳食纤维
			StartPersent(9);
			break;
		case R.id.sugarsLayout:// 糖
			StartPersent(10);
			break;
		case R.id.proteinLayout:// 蛋白质
			StartPersent(11);
			break;
		case R.id.vitaminALayout:// 维生素A
			StartPersent(12);
			break;
		case R.id.vitaminCLayout:// 维生素C
			StartPersent(13);
			break;
		case R.id.sodiumLayout:// 钠
			StartPersent(14);
			break;
		case R.id.potassiumLayout:// 钾
			StartPersent(15);
			break;
		case R.id.calciumLayout:// 钙
			StartPersent(16);
			break;
		case R.id.ironLayout:// 铁
			StartPersent(17);
			break;
		}
	}

	// 设置实际值、目标值、剩余值和进度条，oneDecimal为true时保留一位小数，否则取整
	private void actualTargetRemain(TextView actualView, double actual, TextView targetView, double target, TextView remainView, boolean oneDecimal, ProgressBar progressBar) {
		// Locale.ENGLISH keeps a dot as the decimal separator whatever the device language, and
		// the flag picks whole numbers or one decimal for all three labels alike.
		if (oneDecimal) {
			// 设置实际值
			actualView.setText(String.format(Locale.ENGLISH, "%.1f", actual));
		} else {
			// 设置实际值
			actualView.setText(String.format(Locale.ENGLISH, "%.0f", actual));
		}

		// 判断目标值是否为0
		if (target == 0) {
			// 设置进度条
			progressBar.setVisibility(View.GONE);
			// 设置目标值
			targetView.setText("--");
			// 设置剩余值
			remainView.setText("--");
		} else {
			// Reached only for a nonzero target, so the divisions below never divide by zero.
			// Remaining is target minus actual and turns negative once the goal is passed: a
			// target of 2000 with 2300 eaten shows -300. Progress is actual as a percentage of
			// target, truncated by the int cast: 1500 of 2000 gives 75, and 12.3 of 50 gives 1230
			// / 50 = 24.6, shown as 24.
			progressBar.setVisibility(View.VISIBLE);
			// 判断是否为一位小数点
			if (oneDecimal) {
				// 设置目标值
				targetView.setText(String.format(Locale.ENGLISH, "%.1f", target));
				// 设置剩余值
				remainView.setText(String.format(Locale.ENGLISH, "%.1f", target - actual));
				// 设置进度条的值
				progressBar.setProgress((int) (actual * 100 / target));
			} else {
				// 设置目标值
				targetView.setText(String.format(Locale.ENGLISH, "%.0f", target));
				// 设置剩余值
				remainView.setText(String.format(Locale.ENGLISH, "%.0f", target - actual));
				// 设置进度条的值
				progressBar.setProgress((int) (actual * 100 / target));
			}
		}
	}

	// 开始对应的详细信息界面，不同的type功能不同
	// type: 1热量, 2总脂肪, 3饱和脂肪酸, 4多不饱和脂肪酸, 5单不饱和脂肪酸, 6反式脂肪酸, 7胆固醇, 8碳水化合物, 9膳食纤维,
	// 10糖, 11蛋白质, 12维生素A, 13维生素C, 14钠, 15钾, 16钙, 17铁
	private void StartPersent(int type) {
		// Passes the nutrient code and the current index so the detail screen shows the same day;
		// this activity is not finished, so going back returns here and onResume redraws it.
		Intent intent = new Intent();
		Bundle bundle = new Bundle();
		bundle.putInt("type", type);
		bundle.putInt("location", location);
		intent.putExtras(bundle);
		intent.setClass(GoalsContrastActivity.this, MealsPersentActivity.class);
		startActivity(intent);
	}

	/**
	 * Shows a confirm icon whose tap behaves like the system back key.
	 */
	private class ConfirmAction extends zdyActionBar.AbstractAction {

		// 确认按钮
		public ConfirmAction() {
			super(R.mipmap.icon_confirm2, 0);
		}

		@Override
		public void performAction(View view) {
			// 返回上一页面
			GoalsContrastActivity.this.onBackPressed();
		}

	}

	/**
	 * Redraws on every resume, the first one after onCreate included; super.onResume must run
	 * first, since the framework throws when an activity's onResume skips it.
	 */
	@Override
	public void onResume() {
		super.onResume();
		// 更新当前日期数据
		View(location);
	}
}

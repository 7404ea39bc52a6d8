/*
 * Shows a live weight and nutrition reading from a Bluetooth LE scale or measuring device, and
 * saves the weighed food to the user's daily log. A BroadcastReceiver takes notifications from
 * BluetoothLeService and hands data strings to displayData, which parses them as hex fields with
 * one of two layouts picked by device type. Each reading scales the chosen food's per-100-gram
 * values by the gram weight. The live kcal is drawn on top of today's saved total, which comes
 * from measureSum. The food and meal picked in SearchFoodActivity, together with the current gram
 * weight, feed ConfirmAction, which inserts a Record and recomputes the total.
 */
package com.drarebex.food.fragment;

import android.app.Activity;
import android.app.Fragment;
import android.bluetooth.BluetoothProfile;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.drarebex.food.DeviceScanIndexActivity;
import com.drarebex.food.R;
import com.drarebex.food.SearchFoodActivity;
import com.drarebex.food.application.MyApp;
import com.drarebex.food.dao.DAOFactory;
import com.drarebex.food.dao.User_RecordDAO;
import com.drarebex.food.dao.User_RecordSumDAO;
import com.drarebex.food.entity.Food;
import com.drarebex.food.entity.Record;
import com.drarebex.food.entity.UserInfo;
import com.drarebex.food.relative.HalfRoundProgressBar;
import com.drarebex.food.relative.PopupWindow_Save;
import com.drarebex.food.relative.PopupWindow_SelectDevice;
import com.drarebex.food.service.BluetoothLeService;
import com.drarebex.food.service.BroadCast;
import com.util.ActionBar.zdyActionBar;

import java.math.BigDecimal;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

/**
 * 首页
 */
public class HomeFragment extends Fragment  implements View.OnClickListener{
	
	private View homeLayout;
	private Activity activity;
	private zdyActionBar actionBar;
    private HalfRoundProgressBar roundProgressBar;//摄入能量 
    private TextView weightNumView, unitView, foodName, kcalNumView, fatNumView, proteinNumView, sodiumNumView, carbohydrateNumView, fiberNumView, cholesterolNumView;
    private TextView kcalSumNumView, suggestKcalView;
    private RelativeLayout btn_clearzero;
    
    private LinearLayout searchFood;
    
    private final User_RecordDAO userRecordDAO = DAOFactory.getUserRecordDAOInstance();
    private final User_RecordSumDAO userRecordSumDAO = DAOFactory.getUserRecordSumDAOInstance();
    private PopupWindow_Save popSave;
    private PopupWindow_SelectDevice popDeviceSelect;
    /**
     * negative is set by each stable reading and blocks saving a tare/negative weight; allowUse
     * gates whether the live kcal is added to the displayed daily total.
     */
    private boolean negative = false, allowUse = true;
    
    /**
     * meals stays -1 until a search result returns one, and ConfirmAction refuses to save while it
     * is -1.
     */
    private int unitType, currGWeightNum, meals = -1;//单位类型,当前克重,餐类型
    private Food currFood;//当前选择的食物对象
    private final Calendar cal = Calendar.getInstance();
    /**
     * Live kcal for the current reading; reset to 0 on every stable frame and left at 0 for
     * negative, error or no-food readings.
     */
    float mKcalNum = 0;

	@Override
	public View onCreateView(LayoutInflater inflater,ViewGroup container, Bundle savedInstanceState)  {
		homeLayout = inflater.inflate(R.layout.layout_home, container,false);
		activity = getActivity();
		init();
		// From Android 13 on, RECEIVER_NOT_EXPORTED limits the receiver to broadcasts sent from
		// this app.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
			activity.registerReceiver(mGattUpdateReceiver, makeGattUpdateIntentFilter(), Context.RECEIVER_NOT_EXPORTED);
		} else {
			activity.registerReceiver(mGattUpdateReceiver, makeGattUpdateIntentFilter());
		}
		return homeLayout;
	}
	
	/**
	 * Must run before the receiver is registered, because every callback writes to these views.
	 */
	private void init() {
		searchFood = (LinearLayout) homeLayout.findViewById(R.id.searchFood);
		foodName = (TextView) homeLayout.findViewById(R.id.foodName);
		unitView = (TextView) homeLayout.findViewById(R.id.unitView);
		weightNumView = (TextView) homeLayout.findViewById(R.id.weightNum);
		fatNumView = (TextView) homeLayout.findViewById(R.id.fatNum);
		kcalSumNumView = (TextView) homeLayout.findViewById(R.id.kcalSumNum);
		suggestKcalView = (TextView) homeLayout.findViewById(R.id.suggestKcal);
		kcalNumView = (TextView) homeLayout.findViewById(R.id.kcalNum);
		proteinNumView = (TextView) homeLayout.findViewById(R.id.proteinNum);
		sodiumNumView = (TextView) homeLayout.findViewById(R.id.sodiumNum);
		carbohydrateNumView = (TextView) homeLayout.findViewById(R.id.carbohydrateNum);
		fiberNumView = (TextView) homeLayout.findViewById(R.id.fiberNum);
		cholesterolNumView = (TextView) homeLayout.findViewById(R.id.cholesterolNum);
		roundProgressBar = (HalfRoundProgressBar) homeLayout.findViewById(R.id.roundProgressBar);
		btn_clearzero = (RelativeLayout) homeLayout.findViewById(R.id.btn_clearzero);
		
		btn_clearzero.setOnClickListener(this);
		foodName.setOnClickListener(this);
		
		actionBar = (zdyActionBar) homeLayout.findViewById(R.id.actionbar);
        actionBar.addAction(new ConfirmAction());
        actionBar.setHomeAction(new SelectDeviceAction());
		searchFood.setOnClickListener(this);
	}
	
	/**
	 * Needs MyApp.mUser to be set; the suggested kcal becomes the progress bar's maximum, and
	 * allowUse is reset so the live reading counts again after a refresh.
	 */
	private void View() {
		UserInfo mUser = MyApp.mUser;
		actionBar.setTitle(mUser.getUserName());
		roundProgressBar.setMaxProgress(mUser.getSuggest_kcal());
		suggestKcalView.setText(String.valueOf(mUser.getSuggest_kcal()));
		allowUse = true;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.searchFood:
		case R.id.foodName:
			Intent intent = new Intent();
			intent.setClass(activity, SearchFoodActivity.class);
			// Request code 10 is the value onActivityResult checks for.
			startActivityForResult(intent , 10);
			break;
		case R.id.btn_clearzero:
			// Sends the clear-zero command through the shared service; the button is only visible
			// for device type 1.
			MyApp.mBluetoothLeService.addWriteChar(BroadCast.sendClearZero);
			break;
		}
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if(requestCode == 10 && Activity.RESULT_OK == resultCode){
			Food f = (Food) data.getSerializableExtra("food");
			// A missing meals extra gives -1, which keeps saving disabled.
			meals = data.getIntExtra("meals", -1);
			currFood = f;
			foodName.setText(f.getFoodName());//显示选择的食物
		}
	}
	
	//统计当前的卡路里
	private void measureSum(){
		// Each record's kcal is weight times calories per 100 g divided by 100, rounded half-up to
		// a whole number before summing; for example 33 g at 250 kcal gives 82.5, which counts as
		// 83.
		double sum=0;
		// Today, so a screen left open past midnight counts the new day.
		cal.setTimeInMillis(System.currentTimeMillis());
		List<Record> list = userRecordDAO.querySumBySignDate(activity, cal.getTime(),MyApp.mUser.getId());
		for(Record r:list){
			float weight = r.getFoodMessG();
			float kcal = r.getFood().getCalories();
			double recordKcal = BigDecimal.valueOf(weight * kcal / 100).setScale(0,BigDecimal.ROUND_HALF_UP).doubleValue();
			sum+=recordKcal;
		}
		kcalSumNumView.setText(String.format(Locale.ENGLISH, "%.0f", sum));
		
		// Stored so live readings can draw the day's total plus the food now on the scale.
		currKcalSumNum = (int) sum;
		roundProgressBar.setProgress(currKcalSumNum);
	}
    
	/**
	 * currKcalSumNum is today's saved total; currKcalNum is the rounded kcal of the last saved
	 * record, used to detect when the plate has changed.
	 */
	private float currKcalSumNum, currKcalNum;
    public void displayData(String data) {
    	// Type 0 devices use the nine-field frame in deviceFood; every other type uses the
    	// four-to-six-field frame in deviceCTL.
    	if(data == null || MyApp.mDevice == null){return;}
    	String [] strdata = data.split("-");
    	Log.i("strdata", data);
    	try {
    		if(MyApp.mDevice.getDeviceType() == 0){//秤
    			deviceFood(strdata);
    		}else{
    			deviceCTL(strdata);
    		}
    	} catch (NumberFormatException e) {
    		Log.w("strdata", "invalid data: " + data);
    		return;
    	}
    	// After a save, allowUse stays false so the saved food is not counted twice; it returns
    	// once the live kcal differs from the saved one by more than 3, for example saved 78 and
    	// live 90.
    	if(Math.abs(currKcalNum - mKcalNum) > 3){//值变化较大时才重新累计
    		allowUse = true;
    	}
    }
    
	private void deviceCTL(String[] strdata) {
		// Field 3 is the status; the test is a substring match on the joined list, and any value
		// that passes but is not AB, A0 or AA falls into the Err branch below.
		if(strdata.length > 6 || strdata.length < 4){return;}
		if("AA-A0-AB-AF".contains(strdata[3].trim())){//结果稳定 显示值
			mKcalNum = 0;
			// Fields 1 and 2 join into one hex gram value, for example 03 and E8 give 1000, shown
			// as 1.0 kg.
			currGWeightNum = Integer.valueOf(strdata[1]+strdata[2], 16);
			unitType = 0;
			if(strdata[3].equals("AB")){//负数
				Log.e("BroadCast", "-" + currGWeightNum);
				negative = true;
				// From 1000 g upward the value is shown in kilograms.
				if(currGWeightNum >= 1000){//防止溢出
					weightNumView.setText("-"+currGWeightNum/1000f);
					unitView.setText("kg");
				}else{
					weightNumView.setText("-"+currGWeightNum);
					unitView.setText("g");
				}
				// Without a selected food only the weight is shown; the nutrient views keep their
				// previous text.
				if(currFood == null){return;}
				kcalNumView.setText("0");
				fatNumView.setText("0.0");
				proteinNumView.setText("0.0");
				sodiumNumView.setText("0");
				carbohydrateNumView.setText("0.0");
				fiberNumView.setText("0.0");
				cholesterolNumView.setText("0");
			}else if(strdata[3].equals("A0") || strdata[3].equals("AA")){//正数 或者 零点
				negative = false;
				if(currGWeightNum >= 1000){//防止溢出(9999)
					weightNumView.setText(String.valueOf(currGWeightNum / 1000f));
					unitView.setText("kg");
				}else{
					weightNumView.setText(String.valueOf(currGWeightNum));
					unitView.setText("g");
				}
				if(currFood == null){return;}
				// The nutrient lines below use the same per-100-gram scaling, for example 200 g of
				// a 52 kcal food gives 104.
				mKcalNum = currFood.getCalories() * currGWeightNum / 100;
				kcalNumView.setText(String.format(Locale.ENGLISH, "%.0f", mKcalNum));
				// While allowUse is false, the total shows only the saved sum set by measureSum.
				if(allowUse){
					roundProgressBar.setProgress(currKcalSumNum + mKcalNum);
					kcalSumNumView.setText(String.format(Locale.ENGLISH, "%.0f", currKcalSumNum + mKcalNum));
				}
				
				if(currFood == null){return;}
				fatNumView.setText(String.format(Locale.ENGLISH,"%.1f", currFood.getFats()*currGWeightNum/100));
				proteinNumView.setText(String.format(Locale.ENGLISH,"%.1f", currFood.getProtein()*currGWeightNum/100));
				sodiumNumView.setText(String.format(Locale.ENGLISH,"%.0f", currFood.getSodium()*currGWeightNum/100));
				carbohydrateNumView.setText(String.format(Locale.ENGLISH,"%.1f", currFood.getCarbohydrate()*currGWeightNum/100));
				fiberNumView.setText(String.format(Locale.ENGLISH,"%.1f", currFood.getFiber()*currGWeightNum/100));
				cholesterolNumView.setText(String.format(Locale.ENGLISH,"%.0f", currFood.getCholesterol()*currGWeightNum/100));
			}else{//Err 显示
				// Zeroing the weight makes ConfirmAction ignore the save button until a valid
				// reading arrives.
				currGWeightNum = 0;
				weightNumView.setText("Err");
				unitView.setText("");
				kcalNumView.setText("0");
				fatNumView.setText("0.0");
				proteinNumView.setText("0.0");
				sodiumNumView.setText("0");
				carbohydrateNumView.setText("0.0");
				fiberNumView.setText("0.0");
				cholesterolNumView.setText("0");
			}
		}
	}

	private void deviceFood(String[] strdata) {
		//[2][3] 克重, [4][5] 其他单位重量, [6] 稳定标志, [7] 正负, [8] 单位
		if(strdata.length<9){return;}
		if("AA-A0".contains(strdata[6].trim())){//结果稳定 AA-A0
			mKcalNum = 0;
			// Kcal and nutrients always use this gram field, whatever unit the device is showing.
			currGWeightNum = Integer.valueOf(strdata[2]+strdata[3], 16);
			String weight = strdata[4]+strdata[5];
			// Fields 4 and 5 are read as tenths of an ounce; 160 tenths make a pound, so raw 175
			// gives 1 lb and (175 - 160) / 10 = 1.5 oz, shown as 1:1.5.
			int pound = Integer.valueOf(weight, 16)/160;//磅
			double ounce = new BigDecimal((Integer.valueOf(weight, 16) - pound*160)/10f).setScale(1,BigDecimal.ROUND_HALF_UP).doubleValue();//盎司
			String mlMlWeight = strdata[4]+strdata[5]; //mlweight;
			// Millilitres use the same raw value unscaled, while fluid ounces divide it by ten.
			int mlWeight = Integer.valueOf(mlMlWeight, 16); //ml
			double flOzWeight = new BigDecimal(Integer.valueOf(mlMlWeight, 16)/10f).setScale(1,BigDecimal.ROUND_HALF_UP).doubleValue(); //flOzWeight;
			// An unknown unit code leaves unitType at its previous value.
			if(strdata[8].equals("00")){//单位 g
				unitType = 0;
			}else if(strdata[8].equals("01")){//单位 lb:oz
				unitType = 1;
			}else if(strdata[8].equals("02")){//单位 ml
				unitType = 2;
			}else if(strdata[8].equals("03")){
				unitType = 3;//单位 fl'oz
			}else if(strdata[8].equals("04")){//单位 ml*
				unitType = 4;
			}else if(strdata[8].equals("05")){//单位 fl'oz*
				unitType = 5;
			}
			// Field 7 is the sign: 01 negative, 00 positive or zero, anything else an error.
			if(strdata[7].equals("01")){//负数
				negative = true;
				switch(unitType){
				case 0://单位 g
					if(currGWeightNum >= 1000){//防止溢出
						weightNumView.setText("-"+currGWeightNum/1000f);
						unitView.setText("kg");
					}else{
						weightNumView.setText("-"+currGWeightNum);
						unitView.setText("g");
					}
					break;
				case 1://单位 磅:盎司
					weightNumView.setText("-"+pound+":"+ounce);
					unitView.setText("lb:oz");
					break;
				case 2://单位 ml
				case 4://单位 ml
					weightNumView.setText("-"+ mlWeight);
					unitView.setText("ml");
					break;
				case 3://单位 fl'oz
				case 5://单位 fl'oz
					weightNumView.setText("-"+ flOzWeight);
					unitView.setText("fl'oz");
					break;
				}
				if(currFood == null){return;}
				kcalNumView.setText("0");
				fatNumView.setText("0.0");
				proteinNumView.setText("0.0");
				sodiumNumView.setText("0");
				carbohydrateNumView.setText("0.0");
				fiberNumView.setText("0.0");
				cholesterolNumView.setText("0");
			}else if(strdata[7].equals("00")){//正数 或者 零点
				negative = false;
				switch(unitType){
				case 0://单位 g
					if(currGWeightNum >= 1000){//防止溢出(9999)
						weightNumView.setText(String.valueOf(currGWeightNum / 1000f));
						unitView.setText("kg");
					}else{
						weightNumView.setText(String.valueOf(currGWeightNum));
						unitView.setText("g");
					}
					break;
				case 1://单位 磅:盎司
					weightNumView.setText(pound+":"+ounce);
					unitView.setText("lb:oz");
					break;
				case 2://单位 ml
				case 4://单位 ml
					weightNumView.setText(String.valueOf(mlWeight));
					unitView.setText("ml");
					break;
				case 3://单位 fl'oz
				case 5://单位 fl'oz
					weightNumView.setText(String.valueOf(flOzWeight));
					unitView.setText("fl'oz");
					break;
				}
				if(currFood == null){return;}
				mKcalNum = currFood.getCalories() * currGWeightNum / 100;
				kcalNumView.setText(String.format(Locale.ENGLISH, "%.0f", mKcalNum));
				if(allowUse){
					roundProgressBar.setProgress(currKcalSumNum + mKcalNum);
					kcalSumNumView.setText(String.format(Locale.ENGLISH, "%.0f", currKcalSumNum + mKcalNum));
				}
				
				if(currFood == null){return;}
				fatNumView.setText(String.format(Locale.ENGLISH,"%.1f", currFood.getFats()*currGWeightNum/100));
				proteinNumView.setText(String.format(Locale.ENGLISH,"%.1f", currFood.getProtein()*currGWeightNum/100));
				sodiumNumView.setText(String.format(Locale.ENGLISH,"%.0f", currFood.getSodium()*currGWeightNum/100));
				carbohydrateNumView.setText(String.format(Locale.ENGLISH,"%.1f", currFood.getCarbohydrate()*currGWeightNum/100));
				fiberNumView.setText(String.format(Locale.ENGLISH,"%.1f", currFood.getFiber()*currGWeightNum/100));
				cholesterolNumView.setText(String.format(Locale.ENGLISH,"%.0f", currFood.getCholesterol()*currGWeightNum/100));
			}else{//Err 显示
				currGWeightNum = 0;
				weightNumView.setText("Err");
				unitView.setText("");
				kcalNumView.setText("0");
				fatNumView.setText("0.0");
				proteinNumView.setText("0.0");
				sodiumNumView.setText("0");
				carbohydrateNumView.setText("0.0");
				fiberNumView.setText("0.0");
				cholesterolNumView.setText("0");
			}
		}
	}
	
	/**
	 * Resets the weight and nutrients but leaves the unit text and the live kcal alone; measureSum
	 * is what redraws the total.
	 */
	private void clearUI(){//disconnect
		currGWeightNum = 0;
		weightNumView.setText("0");
		kcalNumView.setText("0");
		fatNumView.setText("0.0");
		proteinNumView.setText("0.0");
		sodiumNumView.setText("0");
		carbohydrateNumView.setText("0.0");
		fiberNumView.setText("0.0");
		cholesterolNumView.setText("0");
	}
	
 // Handles various events fired by the Service.
 // ACTION_GATT_CONNECTED: connected to a GATT server.
 // ACTION_GATT_DISCONNECTED: disconnected from a GATT server.
 // ACTION_DATA_AVAILABLE: received data from the device.
 // ACTION_DEVICE_NOTI: the selected device changed.
 	private final BroadcastReceiver mGattUpdateReceiver = new BroadcastReceiver() {
 		@Override
 		public void onReceive(Context context, Intent intent) {
 			final String action = intent.getAction();
 			if (BluetoothLeService.ACTION_GATT_CONNECTED.equals(action)) {
 				// Both connection and incoming data switch the total to the primary colour, and a
 				// disconnect switches it to the common colour.
 				kcalSumNumView.setTextColor(getResources().getColor(R.color.colorPrimary));
 			} else if (BluetoothLeService.ACTION_GATT_DISCONNECTED.equals(action)) {
 				kcalSumNumView.setTextColor(getResources().getColor(R.color.colorCommonly)); 
 				Log.i("断开", "ACTION_GATT_DISCONNECTED");
 				// Clearing and re-summing drops the live reading from the progress bar, leaving
 				// only saved records.
 				clearUI();
 				measureSum();
 			}else if (BluetoothLeService.ACTION_DATA_AVAILABLE.equals(action)) {
 				kcalSumNumView.setTextColor(getResources().getColor(R.color.colorPrimary));
 				String data = intent.getStringExtra(BluetoothLeService.EXTRA_DATA);
 				if (data != null) {
 					displayData(data);
 				}
 			}else if (BluetoothLeService.ACTION_DEVICE_NOTI.equals(action)) {
 				// Same visibility rule as onRefresh: the clear-zero button is shown only for type
 				// 1 devices.
 				if (MyApp.mDevice == null) {
					btn_clearzero.setVisibility(View.GONE);
				} else if (MyApp.mDevice.getDeviceType() == 1) {
					btn_clearzero.setVisibility(View.VISIBLE);
				} else {
					btn_clearzero.setVisibility(View.GONE);
				}
 			}
 		}
 	};
 	
 	/**
 	 * The four actions match the branches handled in onReceive.
 	 */
 	private static IntentFilter makeGattUpdateIntentFilter() {
 		final IntentFilter intentFilter = new IntentFilter();
 		intentFilter.addAction(BluetoothLeService.ACTION_GATT_CONNECTED);
 		intentFilter.addAction(BluetoothLeService.ACTION_GATT_DISCONNECTED);
 		intentFilter.addAction(BluetoothLeService.ACTION_DATA_AVAILABLE);
 		intentFilter.addAction(BluetoothLeService.ACTION_DEVICE_NOTI);
 		return intentFilter;
 	}
 	
	@Override
	public void onResume() {
		super.onResume();
		// Recomputes the user header, today's total and the connection state each time the
		// fragment comes back, for example after a search or a device scan.
		onRefresh();
	}
	
	@Override
	public void onDestroyView() {
		super.onDestroyView();
		activity.unregisterReceiver(mGattUpdateReceiver);
	}
	
	
	public void onRefresh() {
		if(MyApp.mDevice == null){
			btn_clearzero.setVisibility(View.GONE);
		}else if(MyApp.mDevice.getDeviceType() == 1){
			btn_clearzero.setVisibility(View.VISIBLE);
		}else{
			btn_clearzero.setVisibility(View.GONE);
		}
		View();
		measureSum();
		if(MyApp.mBluetoothLeService != null){
			// When the service exists but is not connected, the bar is marked disconnected and
			// stale readings are cleared.
			if(MyApp.mBluetoothLeService.mConnectionState != BluetoothProfile.STATE_CONNECTED){//未连接
				roundProgressBar.setmConnect(false);
				clearUI();
			}
		}
	}
	
    private class SelectDeviceAction extends zdyActionBar.AbstractAction{
    	 public SelectDeviceAction() {
    	     super(R.mipmap.icon_device2,0);
		}

		@Override
		public void performAction(View view) {
			// With no stored devices the user is sent to scanning; otherwise a popup lists the
			// known devices.
			if(DAOFactory.getBleDeviceDAOInstance().queryAll(activity).size() == 0){
				Intent intent = new Intent();
				intent.setClass(activity, DeviceScanIndexActivity.class);
				startActivity(intent);
			}else{
				popDeviceSelect = new PopupWindow_SelectDevice(view);
				popDeviceSelect.show();
			}
		}
    }
    
    private class ConfirmAction extends zdyActionBar.AbstractAction{
		public ConfirmAction() {
		    super(R.mipmap.icon_confirm2,0);
		}
		
		@Override
		public void performAction(final View view) {
			// The weight at tap time fixes the kcal shown in the popup and the currKcalNum set
			// after insert.
			final float measGWeight = currGWeightNum;
			if(measGWeight == 0){return;}
			// Saving needs a meal, a food and a non-negative reading; without them the tap does
			// nothing.
			if(meals != -1 && currFood != null && !negative){
				View.OnClickListener l = new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						popSave.dismiss();
						if(v.getId() == R.id.btn_confirm){
							Calendar calendar = Calendar.getInstance();
							String weightStr = weightNumView.getText().toString();
							String unit = unitView.getText().toString();
							// The record keeps the gram weight for the kcal sums, plus the
							// displayed weight text and unit as shown at confirm time.
							Record record = new Record(MyApp.mUser.getId(), currFood, calendar.getTime(), meals, currGWeightNum, weightStr,unit);
							if(userRecordDAO.insert(activity, record)){
								// Kept for the change test in displayData, which re-enables the
								// live total once the reading moves by more than 3 kcal.
								currKcalNum = new BigDecimal(measGWeight * currFood.getCalories()/100).setScale(0,BigDecimal.ROUND_HALF_UP).intValue();
								allowUse = false;
								measureSum();
							}
						}
					}
				};
				popSave = new PopupWindow_Save(activity,currFood, String.format(Locale.ENGLISH,"%.0f",measGWeight * currFood.getCalories()/100),l);
				popSave.showAtLocation((View) activity.findViewById(R.id.actionbar), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
			}
		}
    }

}

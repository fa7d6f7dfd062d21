/*
 * Shows a date as three wheels for year, month and day, preselected to today's date. Each wheel
 * works in zero-based indexes: months and days map as index plus one, and years as index plus the
 * year adapter's minimum of 1900. When the month or year wheel changes, its listener joins the
 * selected year and month into a yyyyMM string and gets that month's length from getMonthDay. It
 * then resets the day adapter's maximum, so the day wheel follows month lengths and leap years.
 * initCurrentDateData runs from the constructor and again from onFinishInflate.
 */
package pada.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import com.dorrerel.padasf.R;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

import com.dorrerel.padasf.util.LogUtils;
import pada.wheel.widget.OnWheelChangedListener;
import pada.wheel.widget.WheelView;
import pada.wheel.widget.adapters.NumericWheelAdapter;

public class PadaDatePicker extends LinearLayout {

	private Context mContext;
	private WheelView mMonthView;
	private WheelView mDayView;
	private WheelView mYearView;
	/**
	 * Read once when the view is built; curMonths converts Calendar's zero-based month to 1–12.
	 */
	private Calendar c = Calendar.getInstance();
	private int curDays = c.get(Calendar.DAY_OF_MONTH);
	private int curYears = c.get(Calendar.YEAR);
	private int		curMonths = c.get(Calendar.MONTH)+1;
	private NumericWheelAdapter dayNumbericWheelAdapter, yearNumbericWheelAdapter;

	public void setCurDays(int curDays) {
		this.mDayView.setCurrentItem(curDays - 1);
	}

	/**
	 * Takes a full year, so 2024 selects item 124 when the minimum is 1900; only valid after
	 * initCurrentDateData has created the adapter.
	 */
	public void setCurYears(int curYears) {
		this.mYearView.setCurrentItem(curYears - yearNumbericWheelAdapter.getMinValue());
	}

	public void setCurMonths(int curMonths) {
		this.mMonthView.setCurrentItem(curMonths - 1);
	}

	/**
	 * Sets the wheels up immediately, so a picker created in code works without onFinishInflate.
	 */
	public PadaDatePicker(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		LayoutInflater.from(context).inflate(
				R.layout.pl_pada_date_picker_view, this);
		mContext = context;

		mMonthView = (WheelView) findViewById(R.id.month);
		mDayView = (WheelView) findViewById(R.id.day);
		mYearView = (WheelView) findViewById(R.id.year);

		initCurrentDateData();

	}

	public PadaDatePicker(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public PadaDatePicker(Context context) {
		this(context, null);
	}

	/**
	 * Looks the wheels up again and reruns the whole setup with new adapters, which reselects
	 * today's date.
	 */
	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();

		mMonthView = (WheelView) findViewById(R.id.month);
		mDayView = (WheelView) findViewById(R.id.day);
		mYearView = (WheelView) findViewById(R.id.year);

		initCurrentDateData();

	}

	/**
	 * newValue is the zero-based month, so +1 gives 1–12; with year item 124 (2024) and newValue 1
	 * the string is "202402", which gives 29 days.
	 */
	private OnWheelChangedListener mMonthChanged = new OnWheelChangedListener() {

		@Override
		public void onChanged(WheelView wheel, int oldValue, int newValue) {
			LogUtils.e("mMonthChanged oldValue : " + oldValue + "newValue : "
					+ newValue);
			int count = getMonthDay(changeToDate(
					changeToYear(mYearView.getCurrentItem() + yearNumbericWheelAdapter.getMinValue()),
					String.format("%02d", newValue + 1)));
			dayNumbericWheelAdapter.setMaxValue(count);// 根据新的月份改变日期的最大值，各月份天数不一样
			mDayView.invalidateWheel(true);

		}
	};

	/**
	 * Mirrors the month listener with the roles swapped, so February moves between 28 and 29 days
	 * as the year crosses leap years.
	 */
	private OnWheelChangedListener mYearChanged = new OnWheelChangedListener() {

		@Override
		public void onChanged(WheelView wheel, int oldValue, int newValue) {
			LogUtils.e("mYearChanged oldValue : " + oldValue + " newValue : "
					+ newValue);

			int count = getMonthDay(changeToDate(
					changeToYear(newValue + yearNumbericWheelAdapter.getMinValue()),
					String.format("%02d", mMonthView.getCurrentItem() + 1)));
			dayNumbericWheelAdapter.setMaxValue(count);
			mDayView.invalidateWheel(true);

		}
	};

	/**
	 * Sizes the day adapter from the current month before any selection. Only the month and year
	 * wheels get listeners, because only they change the number of days.
	 */
	private void initCurrentDateData() {
		int count = getMonthDay(changeToDate(
				String.format("%04d", curYears),
				String.format("%02d", curMonths)));
		NumericWheelAdapter numbericWheelAdapter = new NumericWheelAdapter(
				mContext, 1, 12,R.layout.pl_pada_wheel_view_item);
		numbericWheelAdapter.setTextColor(getResources().getColor(
				R.color.jui_wheelview_senconds_color));

		mMonthView.setLabel(mContext.getResources().getString(
				R.string.months_label));
		mMonthView.setLabelColor(mContext.getResources().getColor(
				R.color.pl_green));
		mMonthView.setCurrentItemColor(mContext.getResources().getColor(
				R.color.pl_green));
		mMonthView.setViewAdapter(numbericWheelAdapter);
		mMonthView.addChangingListener(mMonthChanged);
		mMonthView.setCyclic(true);

		dayNumbericWheelAdapter = new NumericWheelAdapter(mContext, 1,
				count, "%02d",R.layout.pl_pada_wheel_view_item);
		dayNumbericWheelAdapter.setTextColor(getResources().getColor(
				R.color.jui_wheelview_senconds_color));

		mDayView.setLabel(getResources().getString(R.string.days_label));
		mDayView.setLabelColor(getResources().getColor(R.color.pl_green));
		mDayView.setCurrentItemColor(getResources().getColor(R.color.pl_green));
		mDayView.setViewAdapter(dayNumbericWheelAdapter);
		mDayView.setCyclic(true);

		yearNumbericWheelAdapter = new NumericWheelAdapter(mContext,
				1900, 2100, "%04d",R.layout.pl_pada_wheel_view_item);
		yearNumbericWheelAdapter.setTextColor(getResources().getColor(
				R.color.jui_wheelview_senconds_color));

		mYearView.setLabel(getResources().getString(R.string.years_label));
		mYearView.setLabelColor(getResources().getColor(R.color.pl_green));
		mYearView
				.setCurrentItemColor(getResources().getColor(R.color.pl_green));
		mYearView.setViewAdapter(yearNumbericWheelAdapter);
		mYearView.addChangingListener(mYearChanged);
		mYearView.setCyclic(true);

		// Year and month are selected before the day, so the day is set against a day range that
		// was already sized for the current month.
		mYearView.setCurrentItem(curYears - yearNumbericWheelAdapter.getMinValue());
		mMonthView.setCurrentItem(curMonths - 1);
		mDayView.setCurrentItem(curDays - 1);
	}

	/**
	 * Parses yyyyMM and returns the month's actual maximum, so "202302" gives 28; an unparsable
	 * string prints the exception and returns 30.
	 */
	public int getMonthDay(String source) {
		SimpleDateFormat sdf = new SimpleDateFormat("yyyyMM");
		int day = 30;
		try {
			Date date = sdf.parse(source);
			Calendar aCalendar = new GregorianCalendar();
			aCalendar.setTime(date);
			day = aCalendar.getActualMaximum(Calendar.DATE);
		} catch (Exception e) {
			e.printStackTrace();
		}

		return day;
	}

	/**
	 * Wraps a year into the adapter range: an index below zero gains the item count until it is
	 * non-negative, then modulo the count, so an index equal to the count maps to the minimum
	 * year; the result is padded to four digits.
	 */
	private String changeToYear(int newValue) {
		int index = newValue - yearNumbericWheelAdapter.getMinValue();
		int itemscount = yearNumbericWheelAdapter.getItemsCount();
		int value = newValue;
		while (index < 0) {
			index += itemscount;
		}
		index %= itemscount;
		if (index >= 0 && index < itemscount) {
			int mMinValue = yearNumbericWheelAdapter.getMinValue();
			value = mMinValue + index;
		}

		return String.format("%04d", value);
	}
	
	/**
	 * Adds the minimum back to the selected index, sends it through changeToYear and parses the
	 * padded string.
	 */
	public int getYear(){
		String yearStr = changeToYear(mYearView.getCurrentItem() + yearNumbericWheelAdapter.getMinValue());
		return Integer.parseInt(yearStr);
	}
	
	
	/**
	 * 获取月份，1~12
	 * @return
	 */
	public int getMonth(){
		// The zero-based current item plus one is returned as the month, 1 to 12.
		return mMonthView.getCurrentItem() + 1;
	}
	/**
	 * 获取天数，从1号开始
	 * @return
	 */
	public int getDay(){
		return mDayView.getCurrentItem() + 1;
	}
	
	/**
	 * The month must already be padded to two digits, so "2024" plus "02" gives "202402" for
	 * getMonthDay.
	 */
	private String changeToDate(String year, String month) {
		StringBuffer date = new StringBuffer();
		date.append(year);
		date.append(month);

		return date.toString();
	}
}

/*
 * Static helpers for Android views: underlining text, showing or masking a password field,
 * measuring a view's unconstrained size, building a list header row, and styling recharge and
 * storage price labels with spans. Both label builders use one layout: numbers get a large value
 * text size, and units and the equals sign get a smaller unit size, both read from dimension
 * resources. calRechargeParTextSize chains calParUnitTextSize, getTextWidth and
 * getMaxTextSizeByWidth, and along the way it overwrites the passed TextView's text and text size.
 */
package com.dorrerel.padasf.util;

import android.content.Context;
import android.graphics.Paint;
import android.graphics.Rect;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dorrerel.padasf.R;

public class ViewUtils {
	public static void addUnderLine(TextView v) {
		if (v != null) {
			// The current text is turned into a plain string and parsed as HTML, so existing spans
			// are dropped and characters such as < or & in it are read as markup.
			v.setText(Html.fromHtml("<u>" + v.getText() + "</u>"));
		}
	}

	public static void showPassWord(EditText edittext) {
		if (edittext != null) {
			edittext.setTransformationMethod(HideReturnsTransformationMethod
					.getInstance());
			// The caret is placed after the last character so typing continues at the end of the
			// input.
			int pos = edittext.getText().toString().length();
			edittext.setSelection(pos);
		}
	}

	public static void hidePassWord(EditText edittext) {
		if (edittext != null) {
			edittext.setTransformationMethod(PasswordTransformationMethod
					.getInstance());
			// Same caret placement as in showPassWord.
			int pos = edittext.getText().toString().length();
			edittext.setSelection(pos);
		}
	}

	public static Rect getViewRect(View v) {
		Rect rect = new Rect();
		rect.top = 0;
		rect.left = 0;
		// UNSPECIFIED specs let the view report its desired size with no parent limit, so the
		// rectangle starts at 0,0 and has that natural width and height.
		int w = View.MeasureSpec.makeMeasureSpec(0,
				View.MeasureSpec.UNSPECIFIED);
		int h = View.MeasureSpec.makeMeasureSpec(0,
				View.MeasureSpec.UNSPECIFIED);
		v.measure(w, h);
		int width = v.getMeasuredWidth();
		int height = v.getMeasuredHeight();
		rect.right = width;
		rect.bottom = height;
		return rect;
	}

	/**
	 * get the header view of listview
	 */
	public static View getListViewHeaderView(Context context, String title) {
		// Builds a vertical column with horizontal padding on both sides: the title at row height
		// with its text pinned to the bottom above some padding, then a divider whose height is
		// dip2px(context, 1.0F).
		LinearLayout ll = new LinearLayout(context);
		ll.setOrientation(LinearLayout.VERTICAL);
		TextView tv = new TextView(context);
		tv.setTextAppearance(context,
				R.style.TextAppearance_GrayAbSmallText);
		tv.setText(title);
		tv.setGravity(Gravity.BOTTOM);
		tv.setPadding(0, 0, 0, context.getResources().getDimensionPixelSize(
				R.dimen.padding_bottom_sub_title));
		int incv = context.getResources().getDimensionPixelSize(
				R.dimen.padding_half_horizontal_activity);
		ll.setPadding(incv, 0, incv, 0);
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
				LayoutParams.FILL_PARENT, context.getResources()
						.getDimensionPixelSize(R.dimen.height_row_item));
		ll.addView(tv, lp);
		View dividerView = LayoutInflater.from(context).inflate(
				R.layout.horizontal_divider, null);
		LinearLayout.LayoutParams lp1 = new LinearLayout.LayoutParams(
				LayoutParams.FILL_PARENT, UITools.dip2px(context, 1.0F));
		ll.addView(dividerView, lp1);
		return ll;
	}

	/**
	 * create spannablestring of recharge item
	 */
	public static SpannableString createRechargeParSpannableString(
			Context context, int parValue, int parCoin) {
		String yuan = context.getString(R.string.rmb_yuan);
		String eagelPa = context.getString(R.string.eagle_pa);
		SpannableString WordtoSpan;
		// Worked example: parValue 50 and parCoin 500 give 50, yuan, =, 500, eagle-pa; with yuan
		// of length Y, value size covers [0,2) and [Y+3,Y+6), and unit size covers [2,Y+3) and Y+6
		// to the end, so the spans leave no gaps.
		String par = parValue + "";
		// A parCoin of -1 means no coin amount, so only the value and the yuan unit are shown.
		if (parCoin != -1) {
			WordtoSpan = new SpannableString(par + yuan + "=" + parCoin
					+ eagelPa);
			WordtoSpan.setSpan(new AbsoluteSizeSpan(context.getResources().getDimensionPixelSize(R.dimen.recharge_value_text_size)), 0, par.length(),
					Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			WordtoSpan.setSpan(new AbsoluteSizeSpan(context.getResources().getDimensionPixelSize(R.dimen.recharge_value_text_size)), (par + yuan + "=").length(), (par + yuan + "=" + parCoin).length(),
					Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			WordtoSpan.setSpan(new AbsoluteSizeSpan(context.getResources().getDimensionPixelSize(R.dimen.recharge_unit_size)), par.length(), (par + yuan + "=").length(),
					Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			WordtoSpan.setSpan(new AbsoluteSizeSpan(context.getResources().getDimensionPixelSize(R.dimen.recharge_unit_size)), (par + yuan + "=" + parCoin).length(), WordtoSpan.length(),
					Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		} else {
			WordtoSpan = new SpannableString(par + yuan);
			WordtoSpan.setSpan(new AbsoluteSizeSpan(context.getResources().getDimensionPixelSize(R.dimen.recharge_value_text_size)), 0, par.length(),
					Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			WordtoSpan.setSpan(new AbsoluteSizeSpan(context.getResources().getDimensionPixelSize(R.dimen.recharge_unit_size)), par.length(), (par + yuan).length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		}
		return WordtoSpan;
	}

	/**
	 * calculate textsize of recharge when create recharge item
	 */
	public static float calRechargeParTextSize(TextView tv, int parValue,
			int parCoin, int width) {
		// The unit width is measured first, at the unit text size, so the numbers alone can then
		// be sized to fill what is left of width.
		float unitSize = calParUnitTextSize(tv);
		// Value and coin digits are joined with nothing between them, e.g. 50 and 500 become
		// 50500, so the measured text holds every digit of the label.
		tv.setText((parValue + "") + parCoin);
		float textsize = getMaxTextSizeByWidth(tv,
				(parCoin != -1) ? (int) (width - unitSize) : width);
		return textsize;
	}

	public static float calParUnitTextSize(TextView tv) {
		int textSize = tv.getContext().getResources()
				.getDimensionPixelSize(R.dimen.recharge_unit_size);
		tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
		TextPaint paint = tv.getPaint();
		String yuan = tv.getContext().getString(R.string.rmb_yuan);
		String eagelPa = tv.getContext().getString(R.string.eagle_pa);
		// Measures yuan, = and the eagle-pa string together, the unit parts of a label that has a
		// coin amount.
		float unitSize = getTextWidth(yuan + "=" + eagelPa, paint);
		return unitSize;

	}

	/**
	 * Get the width of the text
	 * 
	 * @param text
	 *            String
	 * @param paint
	 *            TextPaint used to get the text's font's info
	 * @return the width calculated
	 */
	public static int getTextWidth(String text, Paint paint) {
		// Get the text width use paint
		Rect bounds = new Rect();
		paint.getTextBounds(text, 0, text.length(), bounds);
		// left plus width equals bounds.right, so any offset of the first glyph from the origin is
		// counted.
		int textWidth = bounds.left + bounds.width();
		return textWidth;
	}

	/**
	 * create spannablestring of storage upgrade item; the last two characters
	 * of storage are taken as its unit
	 */
	public static SpannableString createUpdateStorageParText(Context context,
			String storage, int price) {
		// The last two characters become the unit and the rest the value, e.g. 10GB gives value 10
		// and unit GB; a string shorter than two characters throws
		// StringIndexOutOfBoundsException.
		String storageUnit = storage.substring(storage.length() - 2,
				storage.length());
		String eagelPa = context.getString(R.string.eagle_pa);
		SpannableString WordtoSpan;
		String storageValue = storage.substring(0, storage.length() - 2);
		// A price of zero or below drops the equals sign and the price, the same rule as parCoin
		// -1 in the recharge label.
		if (price > 0) {
			WordtoSpan = new SpannableString(storageValue + storageUnit + "="
					+ price + eagelPa);
			WordtoSpan.setSpan(new AbsoluteSizeSpan(context.getResources().getDimensionPixelSize(R.dimen.recharge_value_text_size)), 0, storageValue.length(),
					Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			WordtoSpan
					.setSpan(
							new AbsoluteSizeSpan(context.getResources().getDimensionPixelSize(R.dimen.recharge_value_text_size)),
							(storageValue + storageUnit + "=").length(),
							(storageValue + storageUnit + "=" + price).length(),
							Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			WordtoSpan
					.setSpan(
							new AbsoluteSizeSpan(context.getResources().getDimensionPixelSize(R.dimen.recharge_unit_size)),
							storageValue.length(),
							(storageValue + storageUnit + "=").length(),
							Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			WordtoSpan
					.setSpan(
							new AbsoluteSizeSpan(context.getResources().getDimensionPixelSize(R.dimen.recharge_unit_size)),
							(storageValue + storageUnit + "=" + price).length(),
							WordtoSpan.length(),
							Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		} else {
			WordtoSpan = new SpannableString(storageValue + storageUnit);
			WordtoSpan.setSpan(new AbsoluteSizeSpan(context.getResources().getDimensionPixelSize(R.dimen.recharge_value_text_size)), 0, storageValue.length(),
					Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			WordtoSpan.setSpan(new AbsoluteSizeSpan(context.getResources().getDimensionPixelSize(R.dimen.recharge_unit_size)), storageValue.length(), (storageValue + storageUnit).length(),
					Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		}
		return WordtoSpan;
	}

	/**
	 * get the textsize fill textview's width
	 */
	public static float getMaxTextSizeByWidth(TextView tv, int width) {
		// The search begins at size 1 and climbs by one; a negative width is replaced by 4, and a
		// width of 0, or any width the text already meets at size 1, returns 1.
		float textSize = 1;
		if (width < 0)
			width = 4;
		tv.setTextSize(textSize);
		TextPaint paint = tv.getPaint();
		float textWidth = paint.measureText(tv.getText().toString());

		// Stops at the first size whose width reaches width, so the text can end slightly wider
		// than the target: if size 11 measures just under and 12 just over, 12 is returned.
		// setTextSize(float) works in scaled-pixel units, and the loop measures with getTextWidth
		// while the first check uses measureText.
		while (textWidth < width) {
			textSize++;
			tv.setTextSize(textSize);
			textWidth = getTextWidth(tv.getText().toString(),
					tv.getPaint());
		}
		return textSize;
	}

	/**
	 * color the text between the parentheses
	 */
	public static void changeIncludeTextColor(TextView tv, int color) {
		String subTitle = tv.getText().toString();
		// The regex asks for a ( before some ), and the indexOf test also needs the first ( to
		// come before the first ), so )x(y) is skipped.
		if (subTitle != null && subTitle.matches(".*\\(.*\\).*")
				&& subTitle.indexOf("(") < subTitle.indexOf(")")) {
			SpannableString spannedString = new SpannableString(subTitle);
			// Only the characters strictly between the first ( and the first ) are colored, e.g.
			// Plan (2 GB) colors 2 GB; the flag 33 is SPAN_EXCLUSIVE_EXCLUSIVE.
			spannedString.setSpan(new ForegroundColorSpan(color), subTitle
					.indexOf("(") + 1, subTitle.indexOf(")"), 33);
			tv.setText(spannedString);
		}
	}
}

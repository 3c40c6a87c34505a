/*
 * A login popup view that inflates its own layout, shows a greeting that depends on the time of
 * day and offers four login options. Calling showGreeting sets the greeting text and makes the
 * popup visible. It hides itself when the backdrop is pressed or an option is clicked. An option
 * click hides the popup first, then passes the option number 1 to 4 to the registered listener, if
 * there is one.
 */
package com.lanlatix.quatanggalaxylib.chucnang.giaodienchinh.popuplogin;

import android.content.Context;
import android.text.Html;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.daldano.android.khung.UngDungDALDANO;
import com.lanlatix.quatanggalaxylib.AppResources;

import java.util.Calendar;
import java.util.TimeZone;

public class PopupLogin extends LinearLayout {
	/**
	 * Callback for a chosen login option; it runs after the popup is already hidden, with Loai
	 * being 1, 2, 3 or 4.
	 */
	public interface OptionSelectListener {
		/** Chọn Option đăng nhập */
		public abstract void onSelectLoginOption(int Loai);
	}

	// Listener về sự kiện Chọn Option đăng nhập.
	private OptionSelectListener optionListener;

	private RelativeLayout panel;
	private RelativeLayout backdrop;

	private TextView greetingText;

	private ImageView option1Icon;
	private ImageView option2Icon;
	private ImageView option3Icon;
	private ImageView option4Icon;

	/**
	 * Each constructor calls initViews after super, so the child views and listeners exist
	 * whichever constructor the framework uses.
	 */
	public PopupLogin(Context context, AttributeSet attrs, int defStyle,
			int defStyleRes) {
		super(context, attrs, defStyle, defStyleRes);
		initViews();
	}

	public PopupLogin(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initViews();
	}

	public PopupLogin(Context context, AttributeSet attrs) {
		super(context, attrs);
		initViews();
	}

	public PopupLogin(Context context) {
		super(context);
		initViews();
	}

	public final void setOptionListener(OptionSelectListener optionListener) {
		this.optionListener = optionListener;
	}

	/** Các phương thức nội bộ */
	private void initViews() {
		// Passing this as the root attaches the inflated children to this layout and returns this,
		// so the lookups below search this popup's own views.
		View rootView = LayoutInflater.from(getContext()).inflate(
				AppResources.LayoutIds.popup_login, this);

		greetingText = (TextView) rootView.findViewById(AppResources.ViewIds.greeting_text);
		TextView promptText = (TextView) rootView.findViewById(AppResources.ViewIds.prompt_text);
		// The prompt string is parsed as HTML, so any markup it holds shows as styled text.
		promptText.setText(Html.fromHtml(UngDungDALDANO.mUngDungDALDANO
				.getString(AppResources.StringIds.login_prompt)));

		backdrop = (RelativeLayout) rootView.findViewById(AppResources.ViewIds.backdrop);
		backdrop.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public final boolean onTouch(View v, MotionEvent event) {
				// Only the press-down closes the popup, but every touch event is consumed so none
				// reaches the views behind the popup.
				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					hide();
				}
				return true;
			}
		});

		panel = (RelativeLayout) rootView.findViewById(AppResources.ViewIds.panel);
		// Chiều cao panel = (chiều dài màn hình - reserved_height) * 2/3
		RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) panel
				.getLayoutParams();
		// The difference is cast to int before the integer math, and multiplying before dividing
		// keeps precision: a 1920 px screen with 120 px reserved gives 1800 * 2 / 3 = 1200.
		layoutParams.height = (int) (UngDungDALDANO.mUngDungDALDANO.mThietBi.mChieuDaiManHinhTheoPixel - UngDungDALDANO.mUngDungDALDANO
				.getResources().getDimensionPixelSize(
						AppResources.DimenIds.reserved_height)) * 2 / 3;
		panel.setLayoutParams(layoutParams);
		panel.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public final boolean onTouch(View v, MotionEvent event) {
				// Consuming touches here stops presses inside the panel from reaching the backdrop
				// and closing the popup.
				return true;
			}
		});

		option1Icon = (ImageView) rootView.findViewById(AppResources.ViewIds.login_option_1);
		option1Icon.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Hiding happens before the listener call, so the listener can show other UI
				// without the popup still on top.
				hide();
				if (optionListener != null)
					optionListener.onSelectLoginOption(1);
			}
		});

		option2Icon = (ImageView) rootView.findViewById(AppResources.ViewIds.login_option_2);
		option2Icon.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				hide();
				if (optionListener != null)
					optionListener.onSelectLoginOption(2);
			}
		});

		option3Icon = (ImageView) rootView.findViewById(AppResources.ViewIds.login_option_3);
		option3Icon.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				hide();
				if (optionListener != null)
					optionListener.onSelectLoginOption(3);
			}
		});

		option4Icon = (ImageView) rootView.findViewById(AppResources.ViewIds.login_option_4);
		option4Icon.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				hide();
				if (optionListener != null)
					optionListener.onSelectLoginOption(4);
			}
		});
	}

	/** Các phương thức public */
	public final void showGreeting() {
		Calendar calendar = Calendar
				.getInstance(TimeZone.getDefault());
		int gio = calendar.get(Calendar.HOUR_OF_DAY);
		int phut = calendar.get(Calendar.MINUTE);

		// Packs the time as HHMM, so 14:05 becomes 1405 and falls in the afternoon range. 12:00
		// counts as morning, and the three ranges cover every value from 0 to 2359.
		int gioPhut = gio * 100 + phut;
		String greeting = "";
		if (gioPhut >= 0 && gioPhut <= 1200) {
			// Trong khoảng từ 0-12h
			greeting = UngDungDALDANO.mUngDungDALDANO
					.getString(AppResources.StringIds.greeting_morning);

		} else if (gioPhut >= 1201 && gioPhut <= 1759) {
			// Trong khoảng từ 12h-18h
			greeting = UngDungDALDANO.mUngDungDALDANO
					.getString(AppResources.StringIds.greeting_afternoon);
		} else if (gioPhut >= 1800 && gioPhut <= 2359) {
			// Trong khoảng từ 18h-24h
			greeting = UngDungDALDANO.mUngDungDALDANO
					.getString(AppResources.StringIds.greeting_evening);
		}

		if (greetingText != null)
			greetingText.setText(greeting);
		setVisibility(View.VISIBLE);
	}

	public final void hide() {
		setVisibility(View.GONE);
	}

	/**
	 * Returns true only when it actually closed a visible popup; an invisible or gone popup is
	 * left as it is and gives false.
	 */
	public final boolean hideIfShowing() {
		if (getVisibility() == View.VISIBLE) {
			setVisibility(View.GONE);
			return true;
		}
		return false;
	}
}

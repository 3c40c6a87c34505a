package com.daldano.android.khung.quanlytaikhoanthietbi.thongtintaikhoan;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.AutoCompleteTextView;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.TextView;

import com.daldano.android.khung.R;
import com.daldano.android.khung.cauhinhphanmem.CauHinhPhanMem;
import com.daldano.android.khung.giaodien.GiaoDienGoc;

import java.util.ArrayList;

// bao gom 2 level
// Level 1: item chinh
// Level 2: thong tin chi tiet

public class AdapterItemThongTinTaiKhoan extends BaseExpandableListAdapter
{

	private static final String LOG_TAG = "AdapterItemThongTinTaiKhoan";

	protected Context mContext = null;

	protected ArrayList<ItemThongTinTaiKhoan> mDanhSachItemChinh = null;

	private OnContentChangedListener mListenerContentChanged = null;

	/**
	 * Only one listener is kept; a later call replaces the earlier one, and null removes it.
	 */
	public void addOnContentChangedListener(OnContentChangedListener nListener)
	{
		this.mListenerContentChanged = nListener;
	}

	// =========

	private OnChildItemClickListener mListenerOnChildItemClick = null;

	public void addOnChildItemClickListener(OnChildItemClickListener nListener)
	{
		this.mListenerOnChildItemClick = nListener;
	}

	public AdapterItemThongTinTaiKhoan(Context nContext)
	{
		mContext = nContext;

		mDanhSachItemChinh = new ArrayList<ItemThongTinTaiKhoan>();
	}// AdapterItemThongTinTaiKhoan

	// add item chinh
	public void addItem(ItemThongTinTaiKhoan nItemChinh)
	{
		// Adds a group unless it is null or a group with the same mActionId already exists; the
		// first one added wins.
		String nNoiDung = "";

		if (nItemChinh != null)
		{
			boolean nAdd = true;

			int mActionId = nItemChinh.mActionId;

			// kiem tra xem co ton tai mot item chinh co cung action id nay hay ko?
			// neu co thi khong them vao nua
			ItemThongTinTaiKhoan nItemTrung = null;

			nItemTrung = getGroupByActionId(mActionId);
			if (nItemTrung == null)
			{// ko co item chinh trung, co the add

			}
			else
			{// co action id trung
				nAdd = false;

				nNoiDung = "addItem(item): da ton tai item(" + mActionId + ")";
			}

			if (nAdd == true)
			{
				mDanhSachItemChinh.add(nItemChinh);
			}// if

		}
		else
		{// ko co item chinh

		}// if

	}// addItem

	// add item phu
	public void addItem(int nActionIdCha, ItemThongTinTaiKhoan nItemPhu)
	{
		// The child is dropped without notice when no group has nActionIdCha or when the child is
		// null.
		ItemThongTinTaiKhoan nItemChinh = null;

		nItemChinh = getGroupByActionId(nActionIdCha);

		if (nItemChinh != null)
		{// co item chinh

			if (nItemPhu != null)
			{// co item phu

				nItemChinh.addChild(nItemPhu);

			}
			else
			{// ko co item phu

			}

		}
		else
		{// ko co item chinh

		}// if

	}// addItem

	/**
	 * Returns null, rather than throwing, for a group or child position out of range.
	 */
	@Override
	public Object getChild(int nGroupPosition, int nChildPosition)
	{
		ItemThongTinTaiKhoan nItemPhu = null;

		if (mDanhSachItemChinh != null)
		{
			if ((nGroupPosition >= 0) && (nGroupPosition < mDanhSachItemChinh.size()))
			{
				ItemThongTinTaiKhoan nItemChinh = null;
				nItemChinh = mDanhSachItemChinh.get(nGroupPosition);
				if (nItemChinh != null)
				{
					int nChildrenCount = nItemChinh.getChildrenCount();
					if ((nChildrenCount > 0) && (nChildPosition >= 0) && (nChildPosition < nChildrenCount))
					{
						nItemPhu = nItemChinh.getChildByPosition(nChildPosition);
					}
				}
			}
		}

		return nItemPhu;
	}// getChild

	@Override
	public long getChildId(int nGroupPosition, int nChildPosition)
	{
		return 0;
	}

	// tao view cho item phu
	@Override
	public View getChildView(final int groupPosition, final int childPosition, boolean isLastChild, View convertView, ViewGroup parent)
	{
		View itemView = null;

		final ItemThongTinTaiKhoan itemPhu = (ItemThongTinTaiKhoan) getChild(groupPosition, childPosition);

		if (itemPhu != null)
		{// if da co item phu

			// A new row view is inflated on every call; convertView is never reused.
			itemView = View.inflate(mContext, R.layout.item_phu_thong_tin_tai_khoan, null);
			if (itemView != null)
			{

				// anh
				ImageView nIV = null;
				try
				{
					nIV = (ImageView) itemView.findViewById(R.id.imageview_icon_dai_dien);
					nIV.setVisibility(View.GONE);
				}
				catch (Exception e)
				{
					e.printStackTrace();
				}

				// noi dung
				final AutoCompleteTextView nMET = (AutoCompleteTextView) itemView.findViewById(R.id.edittext_noidung);
				nMET.setSoundEffectsEnabled(true);// bat sound
													// effect cho
													// edittext

				TextView nTV = null;
				try
				{
					nTV = (TextView) itemView.findViewById(R.id.textview_noidung);
					nTV.setTypeface(CauHinhPhanMem.layFont());

					nMET.setTypeface(CauHinhPhanMem.layFont());

					if (itemPhu.mIsEmpty == false)
					{
						nMET.setText(itemPhu.mTen);
					}

					// ======================================
					// bat su kien khi noi dung cua edittext thay doi
					nMET.addTextChangedListener(new TextWatcher()
					{

						@Override
						public void afterTextChanged(Editable editable)
						{
							if (mListenerContentChanged != null)
							{
								mListenerContentChanged.onContentChangedListener(itemPhu.mActionId, editable.toString());
							}
						}

						@Override
						public void beforeTextChanged(CharSequence s, int start, int count, int after)
						{

						}

						@Override
						public void onTextChanged(CharSequence s, int start, int before, int count)
						{

						}
					});

					// Read-only children show only the text view, whose clicks go to the
					// child-click listener with both positions.
					if (itemPhu.mIsReadOnly == true)
					{// neu text view la ko cho sua noi dung?

						nMET.setVisibility(View.GONE);

						nTV.setVisibility(View.VISIBLE);
						nTV.setSoundEffectsEnabled(itemPhu.mEnableSoundEffect);// bat tat sound
																				// khi click
																				// item phu
						nTV.setOnClickListener(new View.OnClickListener()
						{

							@Override
							public void onClick(View v)
							{
								String nNoiDung = "";
								nNoiDung = "onClick():ChildPosition: " + childPosition;

								if (mListenerOnChildItemClick != null)
								{
									mListenerOnChildItemClick.onChildItemClickListener(groupPosition, childPosition);
								}

							}// onClick
						});

					}
					else
					{// neu text view cho phep sua noi dung

						// Editable children: tapping the text hides it and shows the edit field in
						// its place.
						nTV.setOnClickListener(new View.OnClickListener()
						{

							@Override
							public void onClick(View v)
							{
								v.setVisibility(View.GONE);

								nMET.setVisibility(View.VISIBLE);
								nMET.requestFocus();// focus vao
													// edittext

								// tu bat ban phim sau 200ms
								Handler nHandler = null;
								nHandler = new Handler();
								// The keyboard is requested 200 ms later so the request runs after
								// requestFocus has taken effect; SHOW_IMPLICIT lets the system
								// decline it.
								nHandler.postDelayed(new Runnable()
								{

									@Override
									public void run()
									{
										InputMethodManager inputManager = (InputMethodManager) mContext
												.getSystemService(Context.INPUT_METHOD_SERVICE);

										int nFlag = 0;
										nFlag = InputMethodManager.SHOW_IMPLICIT;

										inputManager.showSoftInput(nMET, nFlag);
									}
								}, 200);
							}// onClick
						});

						nMET.setInputType(itemPhu.mInputType);

						// bat su kien enter
						nMET.setOnEditorActionListener(new TextView.OnEditorActionListener()
						{

							@Override
							public boolean onEditorAction(TextView v, int actionId, KeyEvent event)
							{
								String nNoiDung = "";
								nNoiDung = "onEditorAction():actionId: " + actionId;

								// Returning false leaves the action to the default handling of the
								// field.
								return false;
							}// onEditorAction
						});

						nTV.setSoundEffectsEnabled(true);// bat sound
															// effect cho
															// textview

					}// if

				}
				catch (Exception e)
				{
					e.printStackTrace();
				}

				// An empty child keeps its icon hidden and its text blank.
				if (itemPhu.mIsEmpty == false)
				{// co du lieu
					if (nIV != null)
					{
						nIV.setImageResource(itemPhu.mDrawableResourceId);
						nIV.setVisibility(View.VISIBLE);
					}


					if (nTV != null)
					{
						nTV.setText(itemPhu.mTen);
					}

				}

			}

		}
		else
		{// if ko co item phu

		}

		// Turns off click sound for the row itself; the text view settings made above stay in
		// force.
		itemView.setSoundEffectsEnabled(false);// tat sound effect cho
												// ca item

		return itemView;
	}// getChildView

	// tinh size (so con) cua mot item cha (so item phu cua 1 item chinh)
	@Override
	public int getChildrenCount(int nGroupPosition)
	{

		// Gives 0 for a group position out of range.
		if (mDanhSachItemChinh != null)
		{
			String nNoiDung = "";
			nNoiDung = "getChildrenCount():groupPosition: " + nGroupPosition;

			if ((nGroupPosition >= 0) && (nGroupPosition < mDanhSachItemChinh.size()))
			{
				ItemThongTinTaiKhoan nItemChinh = null;
				nItemChinh = mDanhSachItemChinh.get(nGroupPosition);

				nNoiDung = "getChildrenCount():size: " + nItemChinh.getChildrenCount();

				return nItemChinh.getChildrenCount();
			}
		}

		return 0;
	}// getChildrenCount

	@Override
	public Object getGroup(int groupPosition)
	{
		Object nObjectChinh = null;

		if (mDanhSachItemChinh != null)
		{
			if ((groupPosition >= 0) && (groupPosition < mDanhSachItemChinh.size()))
			{
				ItemThongTinTaiKhoan nItemChinh = null;
				nItemChinh = mDanhSachItemChinh.get(groupPosition);
				nObjectChinh = nItemChinh;
			}
		}

		return nObjectChinh;
	}// getGroup

	public ItemThongTinTaiKhoan getGroupByActionId(int nActionId)
	{// getGroup
		// nActionId la action id cua item chinh cha
		if (mDanhSachItemChinh != null)
		{
			// Linear search; returns the first group with a matching id, or null.
			for (ItemThongTinTaiKhoan nItemThongTinTaiKhoan : mDanhSachItemChinh)
			{

				if (nItemThongTinTaiKhoan.mActionId == nActionId)
				{// tim duoc item
					return nItemThongTinTaiKhoan;
				}// if

			}// for

			String nNoiDung = "";
			nNoiDung = "getGroupByActionId(nActionId):Ko tim thay item chinh (" + nActionId + ")";
		}

		return null;
	}// getGroupByActionId

	@Override
	public int getGroupCount()
	{

		if (mDanhSachItemChinh != null)
			return mDanhSachItemChinh.size();

		return 0;
	}// getGroupCount

	@Override
	public long getGroupId(int groupPosition)
	{
		return 0;
	}// getGroupId

	// tuong tu getView nhung la dung cho moi row chinh trong List View
	@Override
	public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent)
	{

		View itemView = null;

		if (mDanhSachItemChinh != null)
		{

			if ((groupPosition >= 0) && (groupPosition < mDanhSachItemChinh.size()))
			{
				ItemThongTinTaiKhoan nItemChinh = null;
				nItemChinh = mDanhSachItemChinh.get(groupPosition);

				if (nItemChinh != null)
				{

					itemView = View.inflate(mContext, R.layout.item_chinh_thong_tin_tai_khoan, null);
					if (itemView != null)
					{

						try
						{
							// Expand cac item level 1 (item chinh) ngay
							// khi mo item chinh
							ExpandableListView eLV = null;
							eLV = (ExpandableListView) parent;
							// Every group is expanded as soon as its view is built, so children
							// are always on show. A parent that is not an ExpandableListView
							// throws here and is caught.
							eLV.expandGroup(groupPosition);

							// clear focus ko la edittext lai auto focus vao
							GiaoDienGoc nGiaoDienGoc = null;
							// Clears whatever view holds focus so an edit field does not take it
							// by itself; a context that is not GiaoDienGoc skips this through the
							// catch.
							nGiaoDienGoc = (GiaoDienGoc) mContext;

							View focus = null;
							focus = nGiaoDienGoc.getCurrentFocus();
							if (focus != null)
							{
								focus.clearFocus();
							}

						}
						catch (Exception e)
						{
							e.printStackTrace();
						}

						ImageView nIV = null;
						try
						{

							nIV = (ImageView) itemView.findViewById(R.id.imageview_icon_dai_dien);

							nIV.setVisibility(View.GONE);
						}
						catch (Exception e)
						{
							e.printStackTrace();
						}

						TextView nTV = null;
						try
						{

							nTV = (TextView) itemView.findViewById(R.id.textview_ten);
							nTV.setTypeface(CauHinhPhanMem.layFont());

							nTV.setVisibility(View.GONE);

							nTV.setSoundEffectsEnabled(false);

						}
						catch (Exception e)
						{
							e.printStackTrace();
						}

						// Icon and name are shown only when the group has data; both were hidden
						// above.
						if (nItemChinh.mIsEmpty == false)
						{// co du lieu
							if (nIV != null)
							{
								nIV.setBackgroundResource(nItemChinh.mDrawableResourceId);
								nIV.setVisibility(View.VISIBLE);
							}

							if (nTV != null)
							{
								nTV.setText(nItemChinh.mTen);
								nTV.setVisibility(View.VISIBLE);
							}

						}
						else
						{// rong du lieu
							// An empty group is drawn as a white strip 30 pixels high across the
							// full width.
							itemView.setBackgroundColor(Color.WHITE);

							AbsListView.LayoutParams nLP = null;
							nLP = new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT,
									30);

							itemView.setLayoutParams(nLP);
						}

					}

				}
			}// if
		}// if

		return itemView;
	}// getGroupView

	@Override
	public void onGroupCollapsed(int groupPosition)
	{
		onGroupExpanded(groupPosition);
	}// onGroupCollapsed

	@Override
	public boolean hasStableIds()
	{
		return false;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition)
	{
		return true;
	}

	/**
	 * Called after each edit of a child's text field.
	 */
	public interface OnContentChangedListener
	{
		// nActionId: tuong duong id item chinh
		// nNoiDungMoi: noi dung moi
		public void onContentChangedListener(final int nActionId, final String nNoiDungMoi);
	}

	/**
	 * Called when a read-only child's text is clicked.
	 */
	public interface OnChildItemClickListener
	{
		public void onChildItemClickListener(int nGroupPosition, int nChildPosition);
	}

}// class

/*
 * Shows one doctor's profile. initViews fills name, title, hospital and introduction from the
 * locally stored doctor record, reveals entry points for the doctor's services read from SQLite,
 * and requests the detail record over the network. getResult parses each reply into the shared
 * fields obj, ratings and isAttention, then posts a message whose what equals the request id.
 * handlerMsg uses those fields to update the rating rows, score, follower count and follow button.
 * The follow button sends an add or cancel request, and each reply leads to a fresh detail request
 * so the counts refresh.
 */
package com.jallara.activities;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.ewell.guahao.shiyantaihe.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.jallara.Util.DateUtils;
import com.jallara.Util.NetUtils;
import com.jallara.Util.SQLiteUtils;
import com.jallara.activities.adapters.RattingAdapter;
import com.jallara.activities.listeners.Tuwen_ServiceClick;
import com.jallara.bean.DB;
import com.jallara.bean.Doctor;
import com.jallara.bean.Ratting;
import com.jallara.bean.Service;
import com.jallara.bean.TypeList;

import java.util.List;

/**
 * @Title: DoctorDetailActivity.java
 * @Package com.jallara.activities
 * @Description: 医生详情界面
 */
public class DoctorDetailActivity extends BaseActivity implements
		View.OnClickListener {

	/**
	 * Intent extra key for the doctor id. It is read here as a long, giving 0 when absent, and
	 * reused as the key when passing the id on to RatingListActivity.
	 */
	public static final String INTENT_EXTRA_ID = "doc_id";
	private DisplayImageOptions.Builder builder;
	private ImageView image_1, image_2, icon;
	private TextView name, dept, hospital_name, detail;
	private TextView ratting, more_rating;
	private TextView count;
	private TextView tuwen_price;
	private LinearLayout ratting_content;
	private Button attention;
	private RelativeLayout click_tuwen, click_personal;
	private LayoutInflater inflater;
	/**
	 * Follow state from the latest reply. A detail reply sets it from isFollow, and cancel or add
	 * replies force it to false or true. It decides which request the follow button sends.
	 */
	private boolean isAttention;
	private TextView text;
	private List<Service> mServices;
	private Doctor mDoctor;
	private Tuwen_ServiceClick click = new Tuwen_ServiceClick();
	private LinearLayout service;
	private long docId = 0;
	/**
	 * Last parsed detail reply; written in getResult and read in handlerMsg for the score and
	 * follower count.
	 */
	private JSONObject obj = null;
	private List<Ratting> ratings = null;
	private DisplayImageOptions option;
	/**
	 * Whether the introduction text is expanded; each tap on the text view flips it.
	 */
	private boolean isOpen = false;
	/**
	 * True until the first detail reply is handled, so only that reply styles the follow button
	 * and issues the follow-up detail request.
	 */
	private boolean isCreate = true;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.doc_detail);
		setTitle("医生详情");
		initViews();
		inflater = getLayoutInflater();
		builder = new DisplayImageOptions.Builder();
		// Placeholder, empty-URI and failure images all use the default doctor head icon.
		option = builder
				.showStubImage(R.drawable.doc_head_icon) // 加载图片时的图片
				.showImageForEmptyUri(R.drawable.doc_head_icon) // 没有图片资源时的默认图片
				.showImageOnFail(R.drawable.doc_head_icon)
				.build();
	}

	private void initViews() {
		image_1 = (ImageView) findViewById(R.id.image_1);
		image_2 = (ImageView) findViewById(R.id.image_2);
		name = (TextView) findViewById(R.id.name);
		dept = (TextView) findViewById(R.id.dept);
		hospital_name = (TextView) findViewById(R.id.hospital_name);
		detail = (TextView) findViewById(R.id.detail);
		count = (TextView) findViewById(R.id.count);
		ratting = (TextView) findViewById(R.id.ratting);
		more_rating = (TextView) findViewById(R.id.more_rating);
		more_rating.setOnClickListener(this);
		ratting_content = (LinearLayout) findViewById(R.id.ratting_content);
		icon = (ImageView) findViewById(R.id.icon);
		attention = (Button) findViewById(R.id.attention);
		attention.setOnClickListener(this);
		service = (LinearLayout) findViewById(R.id.service);
		tuwen_price = (TextView) findViewById(R.id.tuwen_price);

		// A missing extra yields 0, so any id not above 0 closes the screen. The return keeps the
		// rest of setup from reading mDoctor, which is still null.
		docId = getIntent().getLongExtra(INTENT_EXTRA_ID, 0);
		if (docId > 0) {
			// The local record fills the views at once, while docDetail fetches ratings, score and
			// follow state, which the 1001 branch of getResult parses.
			mDoctor = SQLiteUtils.getDoctor(this, docId);
			NetUtils.docDetail(getUrl(), mAccount, docId, this, mHandler);
		} else {
			finish();
			return;
		}

		click_personal = (RelativeLayout) findViewById(R.id.click_personal);
		click_tuwen = (RelativeLayout) findViewById(R.id.click_tuwen);
		name.setText(mDoctor.getName());
		dept.setText(mDoctor.getTitle());
		hospital_name.setText(mDoctor.getHospitalName());
		detail.setText(mDoctor.getIntroduction());
		text = (TextView) findViewById(R.id.text);
		// The introduction starts collapsed; the listener below toggles it between VISIBLE and
		// GONE and tracks the state in isOpen.
		detail.setVisibility(View.GONE);
		findViewById(R.id.text).setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						isOpen = !isOpen;
						if (isOpen)
							detail.setVisibility(View.VISIBLE);
						else
							detail.setVisibility(View.GONE);

					}
				});

		// The stored service rows decide which entries checkServices reveals; an entry whose type
		// is absent keeps its layout visibility.
		mServices = SQLiteUtils.findServices(this, docId);
		checkServices();
		// These icons reflect whether each service is open, whether or not its entry is shown.
		image_1.setImageResource(mDoctor.getIsOpenTuwen() ? R.drawable.tuwen
				: R.drawable.tuwen_no);
		image_2.setImageResource(mDoctor.getIsOpenPersonal() ? R.drawable.personal_doc
				: R.drawable.personal_no);
		NetUtils.getDoctorPic("", DB.HOSPITAL_ID, mDoctor.getId(), icon,
				option, animateFirstListener);

	}

	/**
	 * 根据医生开通的服务设置图文咨询与私人医生入口
	 */
	private void checkServices() {
		// Each row is matched by constant name through TypeList.valueOf, which throws
		// IllegalArgumentException for a type string naming no constant.
		for (int i = 0; i < mServices.size(); i++) {
			switch (TypeList.valueOf(mServices.get(i).getType())) {
			case TUWEN_ONCE:
				Service mService = mServices.get(i);
				tuwen_price.setText(mService.getPrice() + "元/次");
				// The bundle becomes click_tuwen's tag for the shared Tuwen_ServiceClick listener.
				// It carries the doctor's toString form, type 1 for the single consultation, and
				// isOpenSer copied from the tuwen flag.
				Bundle bundle = new Bundle();
				bundle.putString("doctor_intent", mDoctor.toString());
				bundle.putInt("intent_extra_type", 1);
				if (mDoctor.getIsOpenTuwen())
					bundle.putBoolean("isOpenSer", true);
				else
					bundle.putBoolean("isOpenSer", false);
				click_tuwen.setTag(bundle);
				click_tuwen.setVisibility(View.VISIBLE);
				click_tuwen.setOnClickListener(click);
				break;
			// Weekly and monthly plans share the personal-doctor entry with type -1 and the
			// personal flag; if both appear, the later row rewrites an identical bundle.
			case TUWEN_WEEKLY:
			case TUWEN_MONTHLY:
				Bundle bundle1 = new Bundle();
				bundle1.putString("doctor_intent", mDoctor.toString());

				bundle1.putInt("intent_extra_type", -1);
				if (mDoctor.getIsOpenPersonal())
					bundle1.putBoolean("isOpenSer", true);
				else
					bundle1.putBoolean("isOpenSer", false);
				click_personal.setTag(bundle1);
				click_personal.setVisibility(View.VISIBLE);
				click_personal.setOnClickListener(click);
				break;

			default:
				break;
			}

		}

	}

	@Override
	public void getResult(int id, String data) {
		// The message is obtained up front with what equal to the request id, so handlerMsg sees
		// the same id in every branch, including ids not parsed here.
		Message msg = mHandler.obtainMessage(id);
		if (id == 1001) {
			obj = JSON.parseObject(data);
			ratings = JSON.parseArray(obj.getString("commentAssessList"),
					Ratting.class);

			// Follow state is true only when isFollow, after trimming, equals "Y" in any case; for
			// example " y " gives true and "N" gives false.
			isAttention = "Y".equalsIgnoreCase(obj.getString("isFollow").trim());
		} else if (id == DB.HTTP_REQUEST_ATTENTION_CANCEL_DOCTOR_ID) {
			JSONObject obj = JSON.parseObject(data);
			// The toast shows the server's errMsg, and isAttention is set whatever that text says.
			showToast(obj.getString("errMsg"));
			isAttention = false;
		} else if (id == DB.HTTP_REQUEST_ATTENTION_ADD_DOCTOR_ID) {
			JSONObject obj = JSON.parseObject(data);
			showToast(obj.getString("errMsg"));
			isAttention = true;
		}
		mHandler.sendMessage(msg);
	}

	@Override
	protected void handlerMsg(Message msg) {
		switch (msg.what) {
		case 1001:

			// Ratings are rebuilt only when the reply carries at least one; an empty or missing
			// list leaves earlier rows in place.
			if (ratings != null && ratings.size() > 0)
				addRating();
			// The score line falls back to the no-comment text when scoreTotal is absent.
			if (obj.containsKey("scoreTotal"))
				ratting.setText("评价等级 : " + obj.getString("scoreTotal"));
			else
				ratting.setText("暂无评论");
			// fastjson's getIntValue gives 0 when followPatientCount is missing, producing "0人关注".
			count.setText(obj.getIntValue("followPatientCount") + "人关注");
			// Only the first detail reply styles the follow button and requests the detail again.
			// That second reply arrives with isCreate already false, so the chain stops after one
			// extra request.
			if (isCreate) {
				if (isAttention) {
					attention.setBackgroundDrawable(getResources().getDrawable(
							R.drawable.attention_bg));
					attention.setText("取消关注");
					attention.setTextColor(getResources().getColor(
							R.color.blue_limit));
					NetUtils.docDetail(getUrl(), mAccount, docId, this,
							mHandler);
				} else {
					attention.setText("关注");
					attention.setBackgroundDrawable(getResources().getDrawable(
							R.drawable.attention_bg_red));
					attention.setTextColor(getResources().getColor(
							R.color.red_limit));
					NetUtils.docDetail(getUrl(), mAccount, docId, this,
							mHandler);
				}
			}
			isCreate = false;
			break;
		case DB.HTTP_REQUEST_ATTENTION_CANCEL_DOCTOR_ID:
		case DB.HTTP_REQUEST_ATTENTION_ADD_DOCTOR_ID:
			// Cancel and add replies share this path. The button is restyled from the isAttention
			// value set in getResult, a fresh detail request refreshes the follower count and
			// ratings, and the button becomes clickable again.
			if (isAttention) {
				attention.setBackgroundDrawable(getResources().getDrawable(
						R.drawable.attention_bg));
				attention.setText("取消关注");
				attention.setTextColor(getResources().getColor(
						R.color.blue_limit));
				NetUtils.docDetail(getUrl(), mAccount, docId, this, mHandler);
			} else {
				attention.setText("关注");
				attention.setBackgroundDrawable(getResources().getDrawable(
						R.drawable.attention_bg_red));
				attention.setTextColor(getResources()
						.getColor(R.color.red_limit));
				NetUtils.docDetail(getUrl(), mAccount, docId, this, mHandler);
			}
			attention.setClickable(true);
			break;
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.attention:
			// Clicks stay blocked until the add or cancel reply reaches handlerMsg, so repeated
			// taps send no second request while one is pending.
			attention.setClickable(false);
			if (isAttention) {
				NetUtils.cancelAttentionDoctor(getUrl(), this, mAccount,
						mDoctor.getId(), mHandler);
			} else {
				NetUtils.addAttentionDoctor(getUrl(), this, mAccount, docId,
						mHandler);
			}
			break;
		case R.id.more_rating:
			Intent intent = new Intent(this, RatingListActivity.class);
			// RatingListActivity receives the id under the same key this screen reads.
			intent.putExtra(INTENT_EXTRA_ID, mDoctor.getId());
			startActivity(intent);
			break;
		}
	}

	/**
	 * Opens one rating's detail. The view's tag is the Ratting set in ratingView, passed on as its
	 * toString text under json_.
	 */
	private View.OnClickListener click_rating = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			Intent intent = new Intent(DoctorDetailActivity.this,
					RatingDetailActivity.class);
			intent.putExtra("json_", v.getTag().toString());
			startActivity(intent);
		}
	};

	private void addRating() {
		// Clearing first keeps repeated detail replies from stacking duplicate rows; each rating
		// then adds one row in list order.
		ratting_content.removeAllViews();
		ratting_content.requestLayout();
		for (int i = 0; i < ratings.size(); i++) {
			ratingView(i);
		}
	}

	/**
	 * 生成一条评价视图并加入评价列表
	 */
	private void ratingView(int position) {

		// The row is inflated without a parent, so its root layout attributes are dropped and
		// addView applies the container's default parameters.
		View convertView = inflater.inflate(R.layout.rating_item, null);
		RattingAdapter.ViewHolder holder = new RattingAdapter.ViewHolder();
		holder.p_name = (TextView) convertView.findViewById(R.id.p_name);
		holder.p_score = (RatingBar) convertView.findViewById(R.id.p_score);
		holder.p_time = (TextView) convertView.findViewById(R.id.p_date);
		holder.content = (TextView) convertView.findViewById(R.id.p_content);
		convertView.setTag(holder);

		Ratting item = ratings.get(position);
		holder.p_name.setText(item.getPatientName());
		holder.p_score.setRating(item.getScoreTotal());
		holder.content.setText(item.getComment());
		String time = DateUtils.getFormatTime(
				Long.valueOf(item.getCreateTime()).longValue(), "yyyy-MM-dd HH:mm:ss");
		holder.p_time.setText(time);
		// This replaces the holder tag set above, so click_rating reads the Ratting item, not the
		// holder.
		convertView.setTag(item);
		convertView.setOnClickListener(click_rating);
		ratting_content.addView(convertView);
	}
}

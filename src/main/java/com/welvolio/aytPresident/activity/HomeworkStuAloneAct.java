/*
 * Shows one student's homework detail: a header with course and time, the teacher's comment, the
 * parent's feedback and the parent–teacher message thread. init reads the three model objects from
 * the launching intent, and initUI reads them, so init must run first. initUI then chooses between
 * each section and its empty placeholder and attaches the adapters. Both comment grids use one
 * cell layout: cell 0 is the video, cell 1 the voice clip and each later cell a picture. Voice
 * cells create and prepare the MediaPlayer held in teaPlayer or parPlayer, and taps toggle that
 * player after stopping the other side's clip if it is playing.
 */
package com.welvolio.aytPresident.activity;

import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.squareup.picasso.Picasso;
import com.welvolio.aytPresident.R;
import com.welvolio.aytPresident.base.BaseAct;
import com.welvolio.aytPresident.model.HomeworkAttachment;
import com.welvolio.aytPresident.model.HomeworkInfo;
import com.welvolio.aytPresident.model.HomeworkMessageParent;
import com.welvolio.aytPresident.model.HomeworkMessageSection;
import com.welvolio.aytPresident.model.SubHomeworkInfo;
import com.welvolio.aytPresident.model.TeacherInfo;
import com.welvolio.aytPresident.utils.DateUtil;
import com.welvolio.aytPresident.utils.StringUtils;
import com.welvolio.aytPresident.utils.UIUtils;
import com.welvolio.aytPresident.widget.MyGridView;
import com.welvolio.aytPresident.widget.MyListView;
import com.welvolio.aytPresident.widget.RoundImageView;

import java.util.List;

/**
 * 作业，个人作业详情
 */
public class HomeworkStuAloneAct extends BaseAct {

	/**
	 * View references, bound once in initUI and read by setListener, so initUI has to run before
	 * setListener.
	 */
	private ImageView backButton;
	private TextView titleText;
	private TextView title_timeTv;
	private TextView title_nameTv;
	private TextView comment_teacherTv;
	private MyGridView comment_teacherGv;
	private TextView comment_parentTv;
	private MyGridView comment_parentGv;
	private LinearLayout parent_back_empty_linear;
	private LinearLayout comment_teacher_emptyLL;
	private LinearLayout comment_teacherLL;
	private LinearLayout parentBack_ll;
	private MyListView parent_back_msgLv;

	/**
	 * The student's homework entry. init takes attachment (the teacher's comment) and feedback
	 * (the parent's reply) from it, and initUI and the grid click handlers read those fields.
	 */
	private SubHomeworkInfo stuHomeworkInfo;
	private HomeworkInfo mHomeworkInfo;
	private TeacherInfo teacherInfo;
	private CommentTeacherAdapter teacherAdapter;
	private CommentParentAdapter parentAdapter;
	private ParentbackMessageAdapter parentBackAdapter;
	private HomeworkAttachment attachment;
	private HomeworkAttachment feedback;// 家长反馈
	/**
	 * View-type ids for the two grids: 0 is the video cell, 1 the voice cell, 2 the picture cells.
	 * They must stay below getViewTypeCount, which returns 3.
	 */
	private static final int TEACHER_FIRST = 0;
	private static final int TEACHER_SECOND = 1;
	private static final int TEACHER_THREE = 2;
	private static final int PARENT_FIRST = 0;
	private static final int PARENT_SECOND = 1;
	private static final int PARENT_THREE = 2;
	/**
	 * Teacher voice state, shared by the teacher adapter and the tap handler. teaPlayer is created
	 * in getView, teaPlayerState turns true only in onPrepared, and teaVoiceAllLength holds the
	 * "00:ss" label text.
	 */
	private MediaPlayer teaPlayer = null;
	private String teaVoicePath;
	private String teaVoiceAllLength = "";
	private String teaVoicePlayerLength = "";
	private boolean teaPlayerState = false;
	private int teaVoiceLength = 0;
	/**
	 * Parent voice state, the same as the teacher fields. It is kept apart so the two clips can be
	 * prepared and toggled separately.
	 */
	private MediaPlayer parPlayer = null;
	private String parVoicePath;
	private String parVoiceAllLength = "";
	private String parVoicePlayerLength = "";
	private boolean parPlayerState = false;
	private int parVoiceLength = 0;

	@Override
	protected void init() {
		// The extras keys homeworkInfo, stuHomeworkInfo and teacherInfo are read here. attachment
		// and feedback are taken from the student entry so later code need not go through it
		// again.
		setContentView(R.layout.homework_stu_alone);
		UIUtils.setWindowStatusColor(this);
		Intent intent = getIntent();
		Bundle bundle = intent.getExtras();
		mHomeworkInfo = (HomeworkInfo) bundle.getSerializable("homeworkInfo");
		stuHomeworkInfo = (SubHomeworkInfo) bundle.getSerializable("stuHomeworkInfo");
		teacherInfo = (TeacherInfo) bundle.getSerializable("teacherInfo");
		attachment = stuHomeworkInfo.getAttachment();
		feedback = stuHomeworkInfo.getFeedback();
	}

	@Override
	protected void initUI() {
		backButton = (ImageView) findViewById(R.id.backButton);
		titleText = (TextView) findViewById(R.id.titleText);
		title_timeTv = (TextView) findViewById(R.id.title_timeTv);
		title_nameTv = (TextView) findViewById(R.id.title_nameTv);
		comment_teacherTv = (TextView) findViewById(R.id.comment_teacherTv);
		comment_teacherGv = (MyGridView) findViewById(R.id.comment_teacherGv);
		comment_parentTv = (TextView) findViewById(R.id.comment_parentTv);
		comment_parentGv = (MyGridView) findViewById(R.id.comment_parentGv);
		parent_back_empty_linear = (LinearLayout) findViewById(R.id.parent_back_empty_linear);
		comment_teacher_emptyLL = (LinearLayout) findViewById(R.id.comment_teacher_emptyLL);
		comment_teacherLL = (LinearLayout) findViewById(R.id.comment_teacherLL);
		parentBack_ll = (LinearLayout) findViewById(R.id.parentBack_ll);
		parent_back_msgLv = (MyListView) findViewById(R.id.parent_back_msgLv);

		// The header joins the begin time as "MM月dd日 HH:mm" with the end time as "HH:mm" and a
		// dash between them, so only the start carries the day.
		titleText.setText(mHomeworkInfo.getCourseName());
		String begin = DateUtil.formatTimeToDateString(mHomeworkInfo.getTimeBegin(), "MM月dd日 HH:mm");
		String end = DateUtil.formatTimeToDateString(mHomeworkInfo.getTimeEnd(), "HH:mm");
		title_timeTv.setText(begin+"-"+end);
		title_nameTv.setText(""+stuHomeworkInfo.getStudentName());

		// The teacher section is hidden only when all four parts are empty: a blank note, no
		// videos, a blank voice URL and no pictures. If any part is present, the grid is shown.
		String teacherNote = attachment.getNote();
		List<String> tVideos = attachment.getVideos();
		String tVoice = attachment.getVoiceURL();
		List<String> tPicURLs = attachment.getPictureURLs();
		if(!StringUtils.isNotBlank(teacherNote) && tVideos.size() <=0
				&& !StringUtils.isNotBlank(tVoice) && tPicURLs.size()<=0){
			comment_teacherLL.setVisibility(View.GONE);
			comment_teacher_emptyLL.setVisibility(View.VISIBLE);
		}else{
			comment_teacherLL.setVisibility(View.VISIBLE);
			comment_teacher_emptyLL.setVisibility(View.GONE);

			// A blank note falls back to the string resource comment_text4, so the text field is
			// never left empty while the section is visible.
			if(StringUtils.isNotBlank(teacherNote)){
				comment_teacherTv.setText(teacherNote);
			}else{
				comment_teacherTv.setText(R.string.comment_text4);
			}
			//老师点评分布
			teacherAdapter = new CommentTeacherAdapter(attachment,this);
			// The grid always gets two fixed cells, video and voice, even when one of them is
			// empty, plus one cell per picture.
			comment_teacherGv.setAdapter(teacherAdapter);
		}

		// Same test for the parent feedback. When it is shown with a blank note, a literal
		// placeholder text is used.
		String parentNote = feedback.getNote();
		List<String> pVideos = feedback.getVideos();
		String pVoice = feedback.getVoiceURL();
		List<String> pPicURLs = feedback.getPictureURLs();
		if(!StringUtils.isNotBlank(parentNote) && pVideos.size() <=0
				&& !StringUtils.isNotBlank(pVoice) && pPicURLs.size()<=0){
			parentBack_ll.setVisibility(View.GONE);
			parent_back_empty_linear.setVisibility(View.VISIBLE);
		}else{
			parentBack_ll.setVisibility(View.VISIBLE);
			parent_back_empty_linear.setVisibility(View.GONE);

			if(StringUtils.isNotBlank(parentNote)){
				comment_parentTv.setText(parentNote);
			}else{
				comment_parentTv.setText("家长反馈内容");
			}

			//家长反馈分布
			parentAdapter = new CommentParentAdapter(feedback,this);
			comment_parentGv.setAdapter(parentAdapter);
		}



		//家长对老师的反馈
		if (stuHomeworkInfo.getMessages().size() > 0) {
			// Only the first entry of getMessages() is used. It is cast to HomeworkMessageParent
			// and its sections become the rows. With no messages the list gets no adapter and
			// stays empty.
			List<HomeworkMessageSection> sections = ((HomeworkMessageParent) stuHomeworkInfo.getMessages().get(0)).getSections();
			parentBackAdapter = new ParentbackMessageAdapter(this, sections);
			parent_back_msgLv.setAdapter(parentBackAdapter);
		}
	}

	@Override
	protected void setListener() {
		// Passing this sends back taps to onClick below.
		backButton.setOnClickListener(this);
		// Grid positions follow CommentTeacherAdapter: 0 opens the video, 1 toggles the voice
		// clip, and 2 and above open the photo pager.
		comment_teacherGv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			@Instrumented
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// VdsAgent is told about the tap before the position is handled.
				VdsAgent.onItemClick(this, parent, view, position, id);
				if (position == 0) { //视频
					// The video opens only when the first URL is non-blank and does not contain
					// "null". That is the same test the adapter uses to show "请点击观看". Audio is
					// stopped before the player screen starts.
					if(attachment.getVideos().size()>0){
					String videosURL = attachment.getVideos().get(0);
					if (StringUtils.isNotBlank(videosURL) && !videosURL.contains("null")) {
						stopAllPlayer();
						Intent intent = new Intent(HomeworkStuAloneAct.this, PlayRecordActivity.class);
						intent.putExtra("recordPath", videosURL);
						startActivity(intent);
					}
				}
				} else if (position == 1) { // 音频
					// The view at position 1 is the voice cell, whose tag is the ViewHolder2 set
					// in getView. Nothing happens until the player exists and onPrepared has set
					// teaPlayerState. The parent clip is stopped first so the two do not overlap.
					CommentTeacherAdapter.ViewHolder2 holder = (CommentTeacherAdapter.ViewHolder2) view.getTag();
					if (teaPlayer != null && teaPlayerState) {
						if (parPlayer != null) {
							stopParPlayer();
						}
						// Start and pause alternate on each tap, with the icon set to voice_img3
						// while playing and voice_pause when paused. The completion listener is
						// attached again on each start, bound to this cell's holder.
						if (!teaPlayer.isPlaying()) {
							teaPlayer.start();
							holder.homework_voiceStateIv.setImageResource(R.drawable.voice_img3);
							teaPlayer.setOnCompletionListener(new TeaMediaPlayerListener(holder));
						} else {
							teaPlayer.pause();
							holder.homework_voiceStateIv.setImageResource(R.drawable.voice_pause);
						}
					}
				}else{ // 照片
					stopAllPlayer();
					// Picture cells start at grid position 2. For example, a tap on position 4
					// gives index 2, so the pager opens on the third picture.
					int index = position-2;
					List<String> picList = attachment.getPictureURLs();
					if (picList != null && picList.size() > 0) {
						int size = picList.size();
						String[] parentBackUrls = null;
						String[] parentBackDeses = null;
						if (size > 0) {
							// The URLs are copied into an array, and the descs are page labels "1"
							// to "n". With 3 pictures they are {"1","2","3"}. They go out under
							// the keys PhotoURLs, descs and position.
							parentBackUrls = new String[size];
							parentBackDeses = new String[size];
							for (int i = 0; i < size; i++) {
									parentBackUrls[i] = picList.get(i);
									parentBackDeses[i] = (i+1) + "";
							}
						}
						Intent intent = new Intent(HomeworkStuAloneAct.this, PhotoPagerActivity.class);
						intent.putExtra("PhotoURLs", parentBackUrls);
						intent.putExtra("descs", parentBackDeses);
						intent.putExtra("position", index);
						startActivity(intent);
					}
				}
				}
		});

		// The same layout as the teacher grid, using feedback and the parent player fields
		// instead.
		comment_parentGv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			@Instrumented
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				VdsAgent.onItemClick(this, parent, view, position, id);
				if (position == 0) {
					if(feedback.getVideos().size()>0){
					String videoURL = feedback.getVideos().get(0);
					if (StringUtils.isNotBlank(videoURL) && !videoURL.contains("null")) {
						stopAllPlayer();;
						Intent intent = new Intent(HomeworkStuAloneAct.this, PlayRecordActivity.class);
						intent.putExtra("recordPath", videoURL);
						startActivity(intent);
					}
				}
				} else if (position == 1) {
					CommentParentAdapter.ViewHolder2 holder = (CommentParentAdapter.ViewHolder2) view.getTag();
					// The teacher clip is stopped whenever parPlayer exists, before parPlayerState
					// is checked, so a tap on a voice cell that is still preparing also stops
					// teacher playback.
					if (parPlayer != null) {
						if (teaPlayer != null) {
							stopTeaPlayer();
						}
						if (parPlayerState) {
							if (!parPlayer.isPlaying()) {
								parPlayer.start();
								holder.homework_voiceStateIv.setImageResource(R.drawable.voice_img3);
								parPlayer.setOnCompletionListener(new ParMediaPlayerListener(holder));
							} else {
								parPlayer.pause();
								holder.homework_voiceStateIv.setImageResource(R.drawable.voice_pause);
							}
						}
					}
				}else{
					stopAllPlayer();
					List<String> picList = feedback.getPictureURLs();
					if (picList != null && picList.size() > 0) {
						int size = picList.size();
						String[] parentBackUrls = null;
						String[] parentBackDeses = null;
						if (size > 0) {
							parentBackUrls = new String[size];
							parentBackDeses = new String[size];
							for (int i = 0; i < size; i++) {
								parentBackUrls[i] = picList.get(i);
								parentBackDeses[i] = (i+1) + "";
							}
						}
						// The index works as in the teacher grid: grid position minus the two
						// fixed cells.
						int index = position-2;
						Intent intent = new Intent(HomeworkStuAloneAct.this, PhotoPagerActivity.class);
						intent.putExtra("PhotoURLs", parentBackUrls);
						intent.putExtra("descs", parentBackDeses);
						intent.putExtra("position", index);
						startActivity(intent);
					}
				}
				}
		});
		
	}

	@Override
	protected void initData() {

	}

	@Override
	@Instrumented
	public void onClick(View v) {
		// Only the back button is handled. Other ids reach the default branch and do nothing.
		VdsAgent.onClick(this, v);
		switch (v.getId()) {
		case R.id.backButton:
			// finshClosePlayer releases paused players too, unlike stopAllPlayer, so nothing is
			// left holding audio after finish().
			finshClosePlayer();
			finish();
			break;
		default:
			break;
		}
	}

	/**
	 * 停止老师音频
	 */
	private void stopTeaPlayer(){
		// Stops and releases only while playing, then clears the field and its state. A paused or
		// finished player is left as it is. Exceptions are printed and swallowed.
		try {
			if(teaPlayer.isPlaying()){
				teaPlayer.stop();
				teaPlayer.release();
				teaPlayer = null;
				teaPlayerState = false;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	/**
	 * 停止家长音频
	 */
	private void stopParPlayer(){
		// Same rule as stopTeaPlayer, for the parent clip. Because the field is nulled, the next
		// bind of the parent voice cell creates and prepares a new player.
		try {
			if(parPlayer.isPlaying()){
				parPlayer.stop();
				parPlayer.release();
				parPlayer = null;
				parPlayerState = false;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	/**
	 * 停止音频播放
	 */
	private void stopAllPlayer(){
		// Used before another screen opens. Each player is checked for null, and only a playing
		// one is stopped, released and reset. A paused player stays in place so its cell can
		// resume it.
		try {
		if(teaPlayer!=null){
				if(teaPlayer.isPlaying()){
					teaPlayer.stop();
					teaPlayer.release();
					teaPlayer = null;
					teaPlayerState = false;
				}
			}
		if(parPlayer!=null){
			if(parPlayer.isPlaying()){
				parPlayer.stop();
				parPlayer.release();
				parPlayer = null;
				parPlayerState = false;
			}
		}
	} catch (Exception e) {
		e.printStackTrace();
	}
	}
	/**
	 * 关闭音频
	 */
	private void finshClosePlayer(){
		// Each player is released whether it is playing or not, and the field is nulled. The state
		// flags are not touched, and it is called only right before finish().
		try {
			if(teaPlayer!=null){
				if(teaPlayer.isPlaying()){
					teaPlayer.stop();
					teaPlayer.release();
					teaPlayer = null;
				}else {
					teaPlayer.release();
					teaPlayer = null;
				}
			}
			if(parPlayer!=null){
				if(parPlayer.isPlaying()){
					parPlayer.stop();
					parPlayer.release();
					parPlayer = null;
				}else {
					parPlayer.release();
					parPlayer = null;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch(keyCode) {
			case KeyEvent.KEYCODE_BACK: {
				finshClosePlayer();
				finish();
				return true;
			}
			default:
				break;
		}

		// Only Back is consumed. Back first shuts the players down, then finishes.
		return super.onKeyDown(keyCode, event);
	}



	/**
	 * Keeps the holder of the parent voice cell that was tapped, so the icon it resets is the one
	 * that showed playback.
	 */
	class ParMediaPlayerListener implements MediaPlayer.OnCompletionListener {
		private CommentParentAdapter.ViewHolder2 holder;

		public ParMediaPlayerListener(CommentParentAdapter.ViewHolder2 holder) {
			this.holder = holder;
		}

		@Override
		public void onCompletion(MediaPlayer mp) { // 播放完成，将按钮改为播放图
			// On completion the icon goes back to voice_img2, then the player is passed to
			// stopParPlayer under its playing-only rule.
			holder.homework_voiceStateIv.setImageResource(R.drawable.voice_img2);
			stopParPlayer();
		}
	}

	/**
	 * The teacher version of ParMediaPlayerListener. It resets the icon of the tapped teacher
	 * voice cell, then calls stopTeaPlayer.
	 */
	class TeaMediaPlayerListener implements MediaPlayer.OnCompletionListener {
		private CommentTeacherAdapter.ViewHolder2 holder;

		public TeaMediaPlayerListener(CommentTeacherAdapter.ViewHolder2 holder) {
			this.holder = holder;
		}
		@Override
		public void onCompletion(MediaPlayer mp) {   // 播放完成，将按钮改为播放图
			holder.homework_voiceStateIv.setImageResource(R.drawable.voice_img2);
			stopTeaPlayer();
		}
	}

	/**
	 * 家长与老师的留言
	 *
	 */
	class ParentbackMessageAdapter extends BaseAdapter {
		/**
		 * One row per message section, showing name, avatar, time and text. It reads
		 * stuHomeworkInfo, teacherInfo and mHomeworkInfo from the outer activity, so it only works
		 * inside it.
		 */
		private Context context;
		private List<HomeworkMessageSection> msgList;
		private LayoutInflater inflater;

		public ParentbackMessageAdapter(Context context, List<HomeworkMessageSection> msgList) {
			this.context = context;
			this.msgList = msgList;
			inflater = LayoutInflater.from(this.context);
		}

		@Override
		public int getCount() {
			return msgList.size();
		}

		@Override
		public Object getItem(int position) {
			return msgList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder = null;
			// A new row is inflated only when there is none to recycle. Otherwise the ViewHolder
			// stored in the tag gives the child views without another lookup.
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = inflater.inflate(R.layout.parent_feedback_msg_item, parent, false);
				holder.feedback_parent_nameTV = (TextView) convertView.findViewById(R.id.feedback_parent_nameTV);
				holder.feedback_timeTV = (TextView) convertView.findViewById(R.id.feedback_timeTV);
				holder.feedback_contentTV = (TextView) convertView.findViewById(R.id.feedback_contentTV);
				holder.feedback_msg_headIv = (RoundImageView) convertView.findViewById(R.id.feedback_msg_headIv);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			HomeworkMessageSection msg = msgList.get(position);
			// Avatar URLs: the parent's comes from the student entry and the teacher's from
			// teacherInfo. Both are read again for every row.
			String parURL = stuHomeworkInfo.getParentPhotoURL();
			String teaURL = teacherInfo.getPhotoURL();

			// userType 1 is the parent, shown as the student name plus "家长". userType 2 is the
			// teacher, shown with the homework's teacher name. A blank URL sets the default
			// drawable directly. Otherwise Picasso loads the thumbnail, with the same drawable as
			// placeholder and on error.
			if (msg.getUserType() == 1) { // 家长
				holder.feedback_parent_nameTV.setText(stuHomeworkInfo.getStudentName()+"家长");
				if (StringUtils.isNotBlank(parURL)) {
					Picasso.with(context).load(StringUtils.thumbUrl(parURL)).placeholder(R.drawable.boy_white).error(R.drawable.boy_white)
							.into(holder.feedback_msg_headIv);
				} else {
					holder.feedback_msg_headIv.setImageResource(R.drawable.boy_white);
				}
			} else if (msg.getUserType() == 2) {
				holder.feedback_parent_nameTV.setText(mHomeworkInfo.getTeacherName()+"");
				if (StringUtils.isNotBlank(teaURL)) {
					Picasso.with(context).load(StringUtils.thumbUrl(teaURL)).placeholder(R.drawable.tea_default_head).error(R.drawable.tea_default_head)
							.into(holder.feedback_msg_headIv);
				} else {
					holder.feedback_msg_headIv.setImageResource(R.drawable.tea_default_head);
				}
			}

			long msgTime = msg.getTime();
			// The time is shown only for a positive value, through DateUtil.friendly_time. Both
			// branches set visibility because a recycled row may still carry the previous row's
			// state.
			if(msgTime>0){
				holder.feedback_timeTV.setText(DateUtil.friendly_time(msgTime));
				holder.feedback_timeTV.setVisibility(View.VISIBLE);
			}else{
				holder.feedback_timeTV.setVisibility(View.GONE);
			}
			holder.feedback_contentTV.setText(""+msg.getMessage());

			return convertView;

		};

		class ViewHolder {
			TextView feedback_parent_nameTV; // 名字
			TextView feedback_timeTV; // 时间
			TextView feedback_contentTV; // 内容
			RoundImageView feedback_msg_headIv; //头像
		}

	}


	/**
	 *  家长反馈
	 *
	 */
	class CommentParentAdapter extends BaseAdapter {
		/**
		 * Same object as the activity's feedback field, passed in by initUI.
		 */
		private HomeworkAttachment feedback;
		private Context context;
		private LayoutInflater inflater;

		public CommentParentAdapter(HomeworkAttachment feedback, Context context) {
			this.feedback = feedback;
			this.context = context;
			inflater = LayoutInflater.from(this.context);
		}

		@Override
		public int getCount() {
			// Two fixed cells plus one per picture. With 3 pictures the count is 5: video, voice
			// and three pictures. With none it is 2.
			int count = 2+feedback.getPictureURLs().size();
			return count;
		}

		@Override
		public int getItemViewType(int position) {
			// The type follows position alone, and every position from 2 up is a picture, which
			// matches the count above.
			if(position==0){
				return PARENT_FIRST;
			}else if(position == 1){
				return PARENT_SECOND;
			}else{
				return PARENT_THREE;
			}
		}

		@Override
		public int getViewTypeCount() {
			// BaseAdapter's default of 1 plus 2 gives 3 types, one for each of the PARENT_
			// constants 0 to 2.
			return super.getViewTypeCount() + 2;
		}

		@Override
		public Object getItem(int position) {
			// No item object is exposed. The click handlers work from the position and from
			// feedback directly.
			return null;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {

			ViewHolder1 viewholder1 = null;
			ViewHolder2 viewholder2 = null;
			ViewHolder3 viewholder3 = null;
			// Views are recycled by type, so a convertView passed in for a type always carries
			// that type's holder class.
			int type = getItemViewType(position);
			if (convertView == null) {
				switch (type) {
				case PARENT_FIRST:
					convertView = inflater.inflate(R.layout.homework_item1, parent, false);
					viewholder1 = new ViewHolder1();
					viewholder1.homework_videoBg = (ImageView) convertView.findViewById(R.id.homework_videoBg);
					viewholder1.homework_videoStateTv = (TextView) convertView.findViewById(R.id.homework_videoStateTv);
					convertView.setTag(viewholder1);
					break;
				case PARENT_SECOND:
					convertView = inflater.inflate(R.layout.homework_item2, parent, false);
					viewholder2 = new ViewHolder2();
					viewholder2.homework_voiceStateIv = (ImageView) convertView.findViewById(R.id.homework_voiceStateIv);
					viewholder2.homework_voiceStateTv = (TextView) convertView.findViewById(R.id.homework_voiceStateTv);
					convertView.setTag(viewholder2);
					break;
				case PARENT_THREE:
					convertView = inflater.inflate(R.layout.homework_item3, parent, false);
					viewholder3 = new ViewHolder3();
					viewholder3.homework_picIv = (ImageView) convertView.findViewById(R.id.homework_picIv);
					convertView.setTag(viewholder3);
					break;
				default:
					break;
				}
			} else {
				switch (type) {
				case PARENT_FIRST:
					viewholder1 = (ViewHolder1) convertView.getTag();
					break;
				case PARENT_SECOND:
					viewholder2 = (ViewHolder2) convertView.getTag();
					break;
				case PARENT_THREE:
					viewholder3 = (ViewHolder3) convertView.getTag();
					break;
				default:
					break;
				}
			}

			switch (type) {
			case PARENT_FIRST:
				List<String> videoURL = feedback.getVideos();
				// Label cases: no videos gives "家长没有反馈视频", a blank first URL gives an empty label,
				// a URL containing "null" gives "视频无法观看", and anything else gives "请点击观看".
				if (videoURL.size() > 0) {
					if (StringUtils.isNotBlank(videoURL.get(0))) {
						if (!videoURL.get(0).contains("null")) {
							viewholder1.homework_videoStateTv.setText("请点击观看");
						}else {
							viewholder1.homework_videoStateTv.setText("视频无法观看");
						}
					}else {
						viewholder1.homework_videoStateTv.setText("");
					}
				}else{
					viewholder1.homework_videoStateTv.setText("家长没有反馈视频");
				}

				break;
			case PARENT_SECOND:
				String voiceURL = feedback.getVoiceURL();
				// A blank voice URL shows "家长没有反馈录音" and no player is created. A tap on such a
				// cell then finds parPlayer null and does nothing.
				if (StringUtils.isNotBlank(voiceURL)) {
					if (parPlayer != null) {
						// A player kept from an earlier bind is reused, so the cell only shows its length.
						if (parPlayerState) {
							viewholder2.homework_voiceStateTv.setText(""+parVoiceAllLength);
						}
						break;
					}
					try {
						// A player is created on the first bind, or after the previous one was
						// released, and prepared asynchronously into parPlayer. The duration is
						// read once onPrepared reports it is available.
						parPlayer = new MediaPlayer();
						parPlayer.reset();
						parPlayer.setDataSource(voiceURL);
						// The final copy lets the prepared callback write the length into the cell
						// that was bound when preparation started.
						final ViewHolder2 voiceHolder = viewholder2;
						parPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
							@Override
							public void onPrepared(MediaPlayer mp) {
								// The duration in milliseconds is divided by 1000, then one-digit
								// values are zero-padded. For example, 7450 ms gives 7, shown as
								// "00:07", and 42000 ms gives 42, shown as "00:42".
								parVoiceLength = mp.getDuration()/1000;
								parVoiceAllLength = String.valueOf(parVoiceLength);
								if(parVoiceAllLength.length()==1){
									parVoiceAllLength = "00:"+"0"+parVoiceAllLength;
									voiceHolder.homework_voiceStateTv.setText(""+parVoiceAllLength);
								}else{
									parVoiceAllLength = "00:"+parVoiceAllLength;
									voiceHolder.homework_voiceStateTv.setText(""+parVoiceAllLength);
								}

								// This is set only once preparation succeeds. If setDataSource
								// throws, the flag is cleared and the tap handler will not call
								// start().
								parPlayerState = true;
							}
						});
						parPlayer.prepareAsync();
					} catch (Exception e) {
						e.printStackTrace();
						parPlayerState = false;
						// Releasing and nulling after a failure lets the next bind of this cell
						// try again with a new player.
						if (parPlayer != null) {
							parPlayer.release();
							parPlayer = null;
						}
					}
				}else{
					viewholder2.homework_voiceStateTv.setText("家长没有反馈录音");
				}
				break;
			case PARENT_THREE:
				List<String> picUrl = feedback.getPictureURLs();
				// The picture at position 2 is entry 0. The thumbnail URL is loaded with
				// homework_pic_error as both placeholder and error image.
				if (picUrl.size() > 0) {
					Picasso.with(context).load(StringUtils.thumbUrl(picUrl.get(position - 2))).placeholder(R.drawable.homework_pic_error)
							.error(R.drawable.homework_pic_error).into(viewholder3.homework_picIv);
				}
				break;
			default:
				break;
			}

			return convertView;
		}

		class ViewHolder1 {
			ImageView homework_videoBg;
			TextView homework_videoStateTv;
		}

		class ViewHolder2 {
			ImageView homework_voiceStateIv;
			TextView homework_voiceStateTv;
		}

		class ViewHolder3 {
			ImageView homework_picIv;
		}
	}

	/**
	 *  老师点评
	 *
	 */
	class CommentTeacherAdapter extends BaseAdapter {
		/**
		 * Same object as the activity's attachment field, passed in by initUI.
		 */
		private HomeworkAttachment attachment;
		private Context context;
		private LayoutInflater inflater;

		public CommentTeacherAdapter(HomeworkAttachment attachment, Context context) {
			this.attachment = attachment;
			this.context = context;
			inflater = LayoutInflater.from(this.context);
		}

		@Override
		public int getCount() {
			// The same layout as CommentParentAdapter: two fixed cells plus one per picture. For
			// example, 2 pictures give 4 cells.
			int count = 2+attachment.getPictureURLs().size();
			return count;
		}

		@Override
		public int getItemViewType(int position) {
			if(position==0){
				return TEACHER_FIRST;
			}else if(position == 1){
				return TEACHER_SECOND;
			}else{
				return TEACHER_THREE;
			}
		}

		@Override
		public int getViewTypeCount() {
			// 1 from BaseAdapter plus 2 gives 3, covering TEACHER_FIRST to TEACHER_THREE.
			return super.getViewTypeCount() + 2;
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {

			ViewHolder1 viewholder1 = null;
			ViewHolder2 viewholder2 = null;
			ViewHolder3 viewholder3 = null;
			int type = getItemViewType(position);
			// A recycled convertView of a type always has that type's holder, so only new views
			// are inflated and tagged.
			if (convertView == null) {
				switch (type) {
				case TEACHER_FIRST:
					convertView = inflater.inflate(R.layout.homework_item1, parent, false);
					viewholder1 = new ViewHolder1();
					viewholder1.homework_videoBg = (ImageView) convertView.findViewById(R.id.homework_videoBg);
					viewholder1.homework_videoStateTv = (TextView) convertView.findViewById(R.id.homework_videoStateTv);
					convertView.setTag(viewholder1);
					break;
				case TEACHER_SECOND:
					convertView = inflater.inflate(R.layout.homework_item2, parent, false);
					viewholder2 = new ViewHolder2();
					viewholder2.homework_voiceStateIv = (ImageView) convertView.findViewById(R.id.homework_voiceStateIv);
					viewholder2.homework_voiceStateTv = (TextView) convertView.findViewById(R.id.homework_voiceStateTv);
					convertView.setTag(viewholder2);
					break;
				case TEACHER_THREE:
					convertView = inflater.inflate(R.layout.homework_item3, parent, false);
					viewholder3 = new ViewHolder3();
					viewholder3.homework_picIv = (ImageView) convertView.findViewById(R.id.homework_picIv);
					convertView.setTag(viewholder3);
					break;
				default:
					break;
				}
			} else {
				switch (type) {
				case TEACHER_FIRST:
					viewholder1 = (ViewHolder1) convertView.getTag();
					break;
				case TEACHER_SECOND:
					viewholder2 = (ViewHolder2) convertView.getTag();
					break;
				case TEACHER_THREE:
					viewholder3 = (ViewHolder3) convertView.getTag();
					break;
				default:
					break;
				}
			}

			switch (type) {
			case TEACHER_FIRST:
				// The label texts follow the same four cases as the parent grid, except that an
				// empty video list shows "老师没有发送视频".
				List<String> videoURL = attachment.getVideos();
				if (videoURL.size() > 0) {
					if (StringUtils.isNotBlank(videoURL.get(0))) {
						if (!videoURL.get(0).contains("null")) {
							viewholder1.homework_videoStateTv.setText("请点击观看");
						}else {
							viewholder1.homework_videoStateTv.setText("视频无法观看");
						}
					}else {
						viewholder1.homework_videoStateTv.setText("");
					}
				}else{
					viewholder1.homework_videoStateTv.setText("老师没有发送视频");
				}

				break;
			case TEACHER_SECOND:
				String voiceURL = attachment.getVoiceURL();
				if (StringUtils.isNotBlank(voiceURL)) {
					// Once teaPlayer exists, later binds only redraw the length, and only after
					// onPrepared has set teaPlayerState.
					if (teaPlayer != null) {
						// A player kept from an earlier bind is reused, so the cell only shows its length.
						if (teaPlayerState) {
							viewholder2.homework_voiceStateTv.setText(""+teaVoiceAllLength);
						}
						break;
					}
					try {
						// teaPlayer is created here on the first bind, or after stopTeaPlayer or a
						// failure has cleared it. prepareAsync returns at once, and onPrepared
						// fills in the length later.
						teaPlayer = new MediaPlayer();
						teaPlayer.reset();
						teaPlayer.setDataSource(voiceURL);
						final ViewHolder2 voiceHolder = viewholder2;
						teaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
							@Override
							public void onPrepared(MediaPlayer mp) {
								// For example, 9000 ms gives 9, shown as "00:09". Setting
								// teaPlayerState last means taps start the player only after this
								// point.
								teaVoiceLength = mp.getDuration()/1000;
								teaVoiceAllLength = String.valueOf(teaVoiceLength);
								if(teaVoiceAllLength.length()==1){
									teaVoiceAllLength = "00:"+"0"+teaVoiceAllLength;
									voiceHolder.homework_voiceStateTv.setText(""+teaVoiceAllLength);
								}else{
									teaVoiceAllLength = "00:"+teaVoiceAllLength;
									voiceHolder.homework_voiceStateTv.setText(""+teaVoiceAllLength);
								}
								teaPlayerState = true;
							}
						});
						teaPlayer.prepareAsync();
					} catch (Exception e) {
						// On a failure the flag is cleared and the player is released and nulled,
						// so taps do nothing and the next bind tries again.
						e.printStackTrace();
						teaPlayerState = false;
						if (teaPlayer != null) {
							teaPlayer.release();
							teaPlayer = null;
						}
					}
				}else{
					// With no teacher voice URL, no player is created and this text takes the
					// place of the length.
					viewholder2.homework_voiceStateTv.setText("老师没有发送录音");
				}
				break;
			case TEACHER_THREE:
				List<String> picUrl = attachment.getPictureURLs();
				// Picture cell positions are offset by the two fixed cells, so position 2 loads
				// the thumbnail of entry 0.
				if (picUrl.size() > 0) {
					Picasso.with(context).load(StringUtils.thumbUrl(picUrl.get(position - 2))).placeholder(R.drawable.homework_pic_error)
							.error(R.drawable.homework_pic_error).into(viewholder3.homework_picIv);
				}
				break;
			default:
				break;
			}

			return convertView;
		}

		class ViewHolder1 {
			ImageView homework_videoBg;
			TextView homework_videoStateTv;
		}

		class ViewHolder2 {
			ImageView homework_voiceStateIv;
			TextView homework_voiceStateTv;
		}

		class ViewHolder3 {
			ImageView homework_picIv;
		}
	}

}

/*
 * Shows one class session's homework: a header built from the HomeworkInfo in the intent, the
 * teacher's comment as text plus a grid of one video cell, one voice cell and one cell per
 * picture, and a list of the class's students loaded from the server. init reads the extras,
 * initUI fills the header and the teacher section, setListener wires the clicks, and initData
 * starts the network task. The task's callback parses the reply and posts message 1 to handler,
 * which binds the student list. A single MediaPlayer field, teaPlayer, is shared by the voice-cell
 * binding, the grid click handler, the completion listener and both exit paths, and teaPlayerState
 * marks it as prepared.
 */
package com.welvolio.aytPresident.activity;

import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.squareup.picasso.Picasso;
import com.welvolio.aytPresident.R;
import com.welvolio.aytPresident.base.BaseAct;
import com.welvolio.aytPresident.model.HomeworkAttachment;
import com.welvolio.aytPresident.model.HomeworkInfo;
import com.welvolio.aytPresident.model.RespCourseStudentsPack;
import com.welvolio.aytPresident.model.SubHomeworkInfo;
import com.welvolio.aytPresident.model.TeacherInfo;
import com.welvolio.aytPresident.utils.DateUtil;
import com.welvolio.aytPresident.utils.NetAsynTask;
import com.welvolio.aytPresident.utils.StringUtils;
import com.welvolio.aytPresident.utils.UIUtils;
import com.welvolio.aytPresident.utils.Utils;
import com.welvolio.aytPresident.widget.MyGridView;
import com.welvolio.aytPresident.widget.MyListView;
import com.welvolio.aytPresident.widget.RoundImageView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 作业内容
 * 
 */
public class HomeworkMuchAct extends BaseAct {

	private ImageView backButton;
	private TextView titleText;
	/**
	 * Read from the intent in init; initUI, the click handlers and initData all dereference it, so
	 * the "homeworkInfo" extra must be present.
	 */
	private HomeworkInfo mHomeworkInfo;
	/**
	 * The teacher's comment taken from mHomeworkInfo; its getVideos and getPictureURLs lists are
	 * used without null checks here and in the adapter.
	 */
	private HomeworkAttachment attachment;
	private TextView title_timeTv, title_nameTv;
	private TextView comment_teacherTv;
	private MyGridView comment_teacherGv;
	private LinearLayout comment_teacherLL, comment_teacher_emptyLL;
	private CommentTeacherAdapter teacherAdapter;
	// 声明NetAsynTask
	private NetAsynTask asynTask;
	// 老师信息
	private TeacherInfo teacherInfo;
	// 所有学生
	private List<SubHomeworkInfo> allStudentList = new ArrayList<SubHomeworkInfo>();
	/**
	 * Created once by handler after the first successful load; the student click handler reads
	 * items through it.
	 */
	private MuchStudentAdapter stuAdapter;
	private MyListView comment_stuList;
	private View comment_stuView;

	// 老师点评图片(第一个显示为视频，第二个显示为音频)类型
	private static final int TEACHER_FIRST = 0;
	/**
	 * Row types for CommentTeacherAdapter: 0 is the video cell, 1 the voice cell, 2 every picture
	 * cell.
	 */
	private static final int TEACHER_SECOND = 1;
	private static final int TEACHER_THREE = 2;
	// 老师点评相关 start
	private MediaPlayer teaPlayer = null;
	private String teaVoicePath;
	/**
	 * Duration text such as "00:07", set when the player is prepared and shown again when the
	 * voice cell is rebound.
	 */
	private String teaVoiceAllLength = "", teaVoicePlayerLength = "";
	/**
	 * True only after onPrepared has run; the voice click handler checks it before calling start
	 * or pause.
	 */
	private boolean teaPlayerState = false;
	/**
	 * Whole seconds of the teacher's recording, from getDuration divided by 1000.
	 */
	private int teaVoiceLength = 0;
	// 老师点评相关 end
	@Override
	protected void init() {
		setContentView(R.layout.homework_much);
		UIUtils.setWindowStatusColor(this);
		Intent intent = getIntent();
		Bundle bundle = intent.getExtras();
		// Both extras must be in the intent; a missing bundle or "homeworkInfo" entry fails here
		// or on the next line's use.
		mHomeworkInfo = (HomeworkInfo) bundle.getSerializable("homeworkInfo");
		// 老师信息
		teacherInfo = (TeacherInfo) bundle.getSerializable("teacherInfo");
		// 作业附加信息，包括老师点评
		attachment = mHomeworkInfo.getAttachment();
	}

	@Override
	protected void initUI() {
		backButton = (ImageView) findViewById(R.id.backButton);
		titleText = (TextView) findViewById(R.id.titleText);
		title_timeTv = (TextView) findViewById(R.id.title_timeTv);
		title_nameTv = (TextView) findViewById(R.id.title_nameTv);
		comment_teacherTv = (TextView) findViewById(R.id.comment_teacherTv);
		comment_teacherGv = (MyGridView) findViewById(R.id.comment_teacherGv);
		comment_teacherLL = (LinearLayout) findViewById(R.id.comment_teacherLL);
		comment_teacher_emptyLL = (LinearLayout) findViewById(R.id.comment_teacher_emptyLL);
		comment_stuList = (MyListView) findViewById(R.id.comment_stuList);
		comment_stuView = findViewById(R.id.comment_stuView);
		
		titleText.setText(mHomeworkInfo.getCourseName());
		// 开始时间
		String begin = DateUtil.formatTimeToDateString(
				mHomeworkInfo.getTimeBegin(), "MM月dd日 HH:mm");
		// 结束时间
		String end = DateUtil.formatTimeToDateString(mHomeworkInfo.getTimeEnd(),
				"HH:mm");
		// The begin is formatted as MM月dd日 HH:mm and the end only as HH:mm, so the header shows
		// one date followed by a time range joined by a dash.
		title_timeTv.setText(begin + "-" + end);
		// 班级人数
		title_nameTv.setText(mHomeworkInfo.getStudents() + "人");
		// 老师点评
		String teacherNote = attachment.getNote();
		List<String> pVideos = attachment.getVideos();
		String pVoice = attachment.getVoiceURL();
		List<String> pPicURLs = attachment.getPictureURLs();
		// The teacher section is shown if any one of the four parts has content; only when all
		// four are empty is the empty placeholder shown instead.
		if (StringUtils.isNotBlank(teacherNote) || pVideos.size() > 0
				|| StringUtils.isNotBlank(pVoice) || pPicURLs.size() > 0) {
			comment_teacherLL.setVisibility(View.VISIBLE);
			comment_teacher_emptyLL.setVisibility(View.GONE);
			// 文字点评
			if (StringUtils.isNotBlank(teacherNote)) {
				comment_teacherTv.setText(teacherNote);
			} else {
				// Media-only comments still get a text line, taken from a string resource.
				comment_teacherTv.setText(R.string.comment_text4);
			}
			// The adapter always creates the video and voice cells, even when only a note or
			// pictures exist; each cell then shows its own "none" text.
			teacherAdapter = new CommentTeacherAdapter(attachment, this);
			comment_teacherGv.setAdapter(teacherAdapter);
		} else {
			comment_teacherLL.setVisibility(View.GONE);
			comment_teacher_emptyLL.setVisibility(View.VISIBLE);
		}
	}

	@Override
	protected void setListener() {
		backButton.setOnClickListener(this);

		// 查看老师图或视频点评
		comment_teacherGv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			@Instrumented
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				VdsAgent.onItemClick(this, parent, view, position, id);
				// Grid positions follow CommentTeacherAdapter: 0 is video, 1 is voice, and 2
				// onwards map to pictureURLs at position minus 2.
				if (position == 0) {
					// 播放视频
					if (attachment.getVideos().size() > 0) {
						String videosURL = attachment.getVideos().get(0);
						// The same check the video cell uses before it shows its play hint, so a
						// URL that fails it does nothing on tap.
						if (StringUtils.isNotBlank(videosURL)
								&& !videosURL.contains("null")) {
							Intent intent = new Intent(HomeworkMuchAct.this,
									PlayRecordActivity.class);
							intent.putExtra("recordPath", videosURL);
							startActivity(intent);
						}
					}
				} else if (position == 1) {
					// 播放音频
					CommentTeacherAdapter.ViewHolder2 holder = (CommentTeacherAdapter.ViewHolder2) view.getTag();
					// Nothing happens until the player is prepared. Each tap toggles between start
					// and pause, and the icon follows.
					if (teaPlayer != null && teaPlayerState) {
						if (!teaPlayer.isPlaying()) {
							teaPlayer.start();
							holder.homework_voiceStateIv
									.setImageResource(R.drawable.voice_img3);
							// The listener is set again on every start and keeps this cell's
							// holder, so finishing resets the icon of the cell that was tapped.
							teaPlayer
									.setOnCompletionListener(new TeaMediaPlayerListener(
											holder));
						} else {
							teaPlayer.pause();
							holder.homework_voiceStateIv
									.setImageResource(R.drawable.voice_pause);
						}
					}
				} else {
					List<String> picList = attachment.getPictureURLs();
					if (picList != null && picList.size() > 0) {
						String[] parentBackUrls = null;
						String[] parentBackDeses = null;
						int size = picList.size();
						if (size > 0) {
							parentBackUrls = new String[size];
							parentBackDeses = new String[size];
							for (int k = 0; k < size; k++) {
								parentBackUrls[k] = picList.get(k);
								// Captions are 1-based indexes, so 3 pictures get "1", "2" and
								// "3".
								parentBackDeses[k] = (k + 1) + "";
							}
						}
						// 跳转到查看器---设置老师照片和信息
						Intent intent = new Intent(HomeworkMuchAct.this,
								PhotoPagerActivity.class);
						intent.putExtra("PhotoURLs", parentBackUrls);
						intent.putExtra("descs", parentBackDeses);
						// Turns the grid position into a picture index: tapping position 3 opens
						// the pager at picture 1.
						intent.putExtra("position", position - 2);
						startActivity(intent);
					}
				}
			}
		});

		// 跳转到独立作业界面
		comment_stuList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			@Instrumented
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				VdsAgent.onItemClick(this, parent, view, position, id);
				SubHomeworkInfo subInfo = (SubHomeworkInfo) stuAdapter
						.getItem(position);
				// Only a student with a homework id above 0 has something to open; others get a
				// toast.
				if (subInfo.getHomeworkId() > 0) {
					// 跳转
					if (teaPlayer != null) {
						// Playback is stopped before leaving so the teacher's recording does not
						// keep playing over the next screen.
						stopTeaPlayer();
					}
					Intent intent = new Intent(HomeworkMuchAct.this,
							HomeworkStuAloneAct.class);
					Bundle bundle = new Bundle();
					bundle.putSerializable("homeworkInfo", mHomeworkInfo);
					bundle.putSerializable("stuHomeworkInfo", subInfo);
					bundle.putSerializable("teacherInfo", teacherInfo);
					intent.putExtras(bundle);
					startActivity(intent);
				} else {
					// 提示
					Utils.toast(
							HomeworkMuchAct.this,
							HomeworkMuchAct.this.getResources().getString(
									R.string.comment_teacherEmpty1));
				}
			}
		});
	}

	@Override
	protected void initData() {
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("clientType", "2");
		map.put("teacheruuid", teacherInfo.getUuid());
		// Request parameters: the client type code, the teacher's uuid and the schedule uuid of
		// this homework.
		map.put("schedule_uuid", mHomeworkInfo.getScheduleUuid());
		// 加载所有学生
		initStudentListTask();
		asynTask.execute(new Map[] { map });
	}

	/**
	 * 获取所有的学生
	 */
	private void initStudentListTask() {
		asynTask = new NetAsynTask("course_allstudent_ident",
				"https://api.example:8902/AppSvr/CourseStudents/", new NetAsynTask.NetTaskCallback() {
					@Override
					public void beforeTask() {
						showDialog();
					}

					@Override
					public void afterTask(String result) {
						// An empty reply shows the load-error toast; the dialog is dismissed here
						// because this branch has no finally.
						if (StringUtils.isBlank(result)) {
							Utils.toast(
									HomeworkMuchAct.this,
									getResources().getString(
											R.string.getStuInfo_error));
							dismissDialog();
						} else {
							try {
								Gson gson = new Gson();
								RespCourseStudentsPack rcsp = gson.fromJson(
										result, RespCourseStudentsPack.class);
								// Only code 1 counts as success; any other code is shown to the
								// user in full-width parentheses after the error text.
								if (rcsp.getCode() == 1) {
									// The field is replaced by the parsed list, and the handler
									// then binds whatever list the field holds.
									allStudentList = rcsp.getStudents();
									handler.sendEmptyMessage(1);
								} else {
									Utils.toast(
											HomeworkMuchAct.this,
											getResources()
													.getString(
															R.string.getStuInfo_error1)
													+ "（" + rcsp.getCode() + "）");
								}
							} catch (Exception e) {
								// A parse failure is only logged: no toast is shown and the
								// student list stays as it was.
								e.printStackTrace();
							} finally {
								// Runs on every path that reached parsing, so the dialog opened in
								// beforeTask is always closed.
								dismissDialog();
							}
						}
					}
				});
	}

	/**
	 * 头部返回键点击方法
	 */
	@Override
	@Instrumented
	public void onClick(View v) {
		VdsAgent.onClick(this, v);
		switch (v.getId()) {
		case R.id.backButton:
			// The player is released before finishing, the same way the hardware back key does in
			// onKeyDown.
			finshClosePlayer();
			finish();

			break;
		}
	}

	/**
	 * 异步加载完毕
	 * 
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				// 加载所有学生
				if (stuAdapter == null) {
					// The first load creates the adapter over the current list; later loads only
					// call notifyDataSetChanged.
					stuAdapter = new MuchStudentAdapter(allStudentList,
							HomeworkMuchAct.this);
					comment_stuList.setAdapter(stuAdapter);
				} else {
					stuAdapter.notifyDataSetChanged();
				}
				// The student section is hidden when the class has no students.
				if (allStudentList.size() > 0) {
					comment_stuView.setVisibility(View.VISIBLE);
				} else {
					comment_stuView.setVisibility(View.GONE);
				}
				break;
			}
		}
	};

	// -------------------------老师录音------------------------------------

	/**
	 * 停止播放录音
	 */
	private void stopTeaPlayer() {
		try {
			// Precondition: teaPlayer is not null. A null here ends in the catch block. The player
			// is stopped and released only while it is playing, and then cleared with its state.
			if (teaPlayer.isPlaying()) { // 此处进行MediaPlayer的判断，
											// 如果正在播放则停止，

				teaPlayer.stop();
				teaPlayer.release();
				teaPlayer = null;
				teaPlayerState = false;
			}
		} catch (Exception e) {
			// Failures while stopping are only logged, so leaving the screen is never blocked by
			// the player.
			e.printStackTrace();
		}
	}

	/**
	 * 关闭播放
	 */
	private void finshClosePlayer() {
		try {
			// 此处进行MediaPlayer的判断，如果正在播放则停止，最后要进行资源的释放，否则在某些设备上会出现问题
			if (teaPlayer != null) {
				// Both branches release the player and clear the field, whether it was playing or
				// paused.
				if (teaPlayer.isPlaying()) {
					teaPlayer.stop();
					teaPlayer.release();
					teaPlayer = null;
				} else {
					teaPlayer.release();
					teaPlayer = null;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 拦截返回键
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only Back is consumed. Back also closes the player first.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finshClosePlayer();
			finish();
			return true;
		}

		return super.onKeyDown(keyCode, event);
	}

	class TeaMediaPlayerListener implements MediaPlayer.OnCompletionListener {
		/**
		 * The voice cell's holder, kept so that completion can switch its icon back.
		 */
		private CommentTeacherAdapter.ViewHolder2 holder;

		public TeaMediaPlayerListener(CommentTeacherAdapter.ViewHolder2 holder) {
			this.holder = holder;
		}

		@Override
		public void onCompletion(MediaPlayer mp) {
			holder.homework_voiceStateIv.setImageResource(R.drawable.voice_img2);
			// After the icon is reset, the shared player goes through the normal stop path.
			stopTeaPlayer();
		}
	}

	/**
	 * 老师评论的内容
	 * 
	 * 
	 */
	class CommentTeacherAdapter extends BaseAdapter {
		/**
		 * The same attachment object the activity holds; getCount and getView read its lists live.
		 */
		private HomeworkAttachment attachment;
		private Context context;
		private LayoutInflater inflater;

		public CommentTeacherAdapter(HomeworkAttachment attachment,
				Context context) {
			this.attachment = attachment;
			this.context = context;
			inflater = LayoutInflater.from(this.context);
		}

		@Override
		public int getCount() {
			// One video cell, one voice cell, then one per picture: 3 pictures give 5 cells, and
			// positions 2 to 4 show pictures 0 to 2.
			return attachment.getPictureURLs().size() + 2;
		}

		@Override
		public int getItemViewType(int position) {
			if (position == 0) {
				return TEACHER_FIRST;
			} else if (position == 1) {
				return TEACHER_SECOND;
			} else {
				return TEACHER_THREE;
			}
		}

		@Override
		public int getViewTypeCount() {
			// Must equal the number of types in getItemViewType, so that a recycled view always
			// carries the holder class its type expects.
			return 3;
		}

		@Override
		public Object getItem(int position) {
			// The grid click handler reads the attachment directly rather than asking the adapter
			// for items.
			return null;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			int type = getItemViewType(position);
			ViewHolder1 viewholder1 = null;
			ViewHolder2 viewholder2 = null;
			ViewHolder3 viewholder3 = null;
			// A new view gets its holder stored as the tag; a recycled view of the same type
			// returns it through getTag.
			if (convertView == null) {
				switch (type) {
				case TEACHER_FIRST:
					convertView = inflater.inflate(R.layout.homework_item1,
							parent, false);
					viewholder1 = new ViewHolder1();
					viewholder1.homework_videoBg = (ImageView) convertView
							.findViewById(R.id.homework_videoBg);
					viewholder1.homework_videoStateTv = (TextView) convertView
							.findViewById(R.id.homework_videoStateTv);
					convertView.setTag(viewholder1);
					break;
				case TEACHER_SECOND:
					convertView = inflater.inflate(R.layout.homework_item2,
							parent, false);
					viewholder2 = new ViewHolder2();
					viewholder2.homework_voiceStateIv = (ImageView) convertView
							.findViewById(R.id.homework_voiceStateIv);
					viewholder2.homework_voiceStateTv = (TextView) convertView
							.findViewById(R.id.homework_voiceStateTv);
					convertView.setTag(viewholder2);
					break;
				case TEACHER_THREE:
					convertView = inflater.inflate(R.layout.homework_item3,
							parent, false);
					viewholder3 = new ViewHolder3();
					viewholder3.homework_picIv = (ImageView) convertView
							.findViewById(R.id.homework_picIv);
					convertView.setTag(viewholder3);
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
				}
			}
			// 视频
			switch (type) {
			case TEACHER_FIRST:
				List<String> videoURL = attachment.getVideos();
				// Four states: no videos, a blank first URL (empty text), a URL containing "null"
				// (cannot be watched), or a playable URL.
				if (videoURL.size() > 0) {
					if (StringUtils.isNotBlank(videoURL.get(0))) {
						if (!videoURL.get(0).contains("null")) {
							viewholder1.homework_videoStateTv.setText("请点击观看");
						} else {
							viewholder1.homework_videoStateTv.setText("视频无法观看");
						}
					} else {
						viewholder1.homework_videoStateTv.setText("");
					}
				} else {
					viewholder1.homework_videoStateTv.setText("老师没有发送视频");
				}
				break;
			case TEACHER_SECOND:
				// 音频
				String voiceURL = attachment.getVoiceURL();
				if (StringUtils.isNotBlank(voiceURL)) {
					// The player is bound only once. Later rebinds leave it alone, and the length
					// is shown again only once it is prepared.
					if (teaPlayer != null) {
						// A player kept from an earlier bind is reused, so the cell only shows its length.
						if (teaPlayerState) {
							viewholder2.homework_voiceStateTv.setText(teaVoiceAllLength);
						}
						break;
					}
					try {
						// The player is created while the voice cell is bound, when there is none.
						// Clicks on cell 1 and the back key work on this same field.
						teaPlayer = new MediaPlayer();
						teaPlayer.reset();
						teaPlayer.setDataSource(voiceURL);
						// Copied into a final local so the prepared listener can write the
						// duration into this cell.
						final ViewHolder2 voiceHolder = viewholder2;
						teaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
							@Override
							public void onPrepared(MediaPlayer mp) {
								// For example, 7000 ms gives 7 and then "00:07", and 42000 ms
								// gives 42 and then "00:42".
								teaVoiceLength = mp.getDuration() / 1000;
								teaVoiceAllLength = String.valueOf(teaVoiceLength);
								if (teaVoiceAllLength.length() == 1) {
									teaVoiceAllLength = "00:0" + teaVoiceAllLength;
									voiceHolder.homework_voiceStateTv
											.setText(teaVoiceAllLength);
								} else {
									teaVoiceAllLength = "00:" + teaVoiceAllLength;
									voiceHolder.homework_voiceStateTv
											.setText(teaVoiceAllLength);
								}
								// The click handler for cell 1 acts only once this flag is set, that
								// is, after preparing succeeded. If it fails, voice clicks do nothing.
								teaPlayerState = true;
							}
						});
						// Preparation runs in the background; teaPlayerState stays false until
						// onPrepared fires.
						teaPlayer.prepareAsync();
					} catch (Exception e) {
						e.printStackTrace();
						// On failure the half-built player is released and cleared, so a later
						// rebind can try again.
						teaPlayerState = false;
						if (teaPlayer != null) {
							teaPlayer.release();
							teaPlayer = null;
						}
					}
				} else {
					viewholder2.homework_voiceStateTv.setText("老师没有发送录音");
				}
				break;
			case TEACHER_THREE:
				// 图片
				List<String> picUrl = attachment.getPictureURLs();
				if (picUrl.size() > 0) {
					// Loads a thumbnail for picture position minus 2; the same drawable is used
					// while loading and on error.
					Picasso.with(context)
							.load(StringUtils.thumbUrl(picUrl.get(position - 2)))
							.placeholder(R.drawable.homework_pic_error)
							.error(R.drawable.homework_pic_error)
							.into(viewholder3.homework_picIv);
				}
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
	 * 所有学生的作业列表
	 * 
	 * 
	 */
	class MuchStudentAdapter extends BaseAdapter {
		/**
		 * The list passed in by handler; the adapter keeps that reference and does not copy it.
		 */
		private List<SubHomeworkInfo> allStudentList;
		private Context context;
		private LayoutInflater inflater;

		public MuchStudentAdapter(List<SubHomeworkInfo> allStudentList,
				Context context) {
			this.allStudentList = allStudentList;
			this.context = context;
			inflater = LayoutInflater.from(this.context);
		}

		@Override
		public int getCount() {
			return allStudentList.size();
		}

		@Override
		public Object getItem(int position) {
			// Used by the student click handler to get the SubHomeworkInfo of the tapped row.
			return allStudentList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder = null;
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = inflater.inflate(R.layout.much_student_item,
						parent, false);

				holder.much_studentHead = (RoundImageView) convertView
						.findViewById(R.id.much_studentHead);
				holder.much_student_ident1 = (ImageView) convertView
						.findViewById(R.id.much_student_ident1);
				holder.much_studentName = (TextView) convertView
						.findViewById(R.id.much_studentName);
				holder.iv_videos = (ImageView) convertView
						.findViewById(R.id.iv_videos);
				holder.iv_picture = (ImageView) convertView
						.findViewById(R.id.iv_picture);
				holder.iv_voice = (ImageView) convertView
						.findViewById(R.id.iv_voice);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			SubHomeworkInfo stuInfo = allStudentList.get(position);

			String head = stuInfo.getStudentIconURL();
			// A blank icon URL shows the default head image directly, without a Picasso request.
			if (StringUtils.isNotBlank(head)) {
				Picasso.with(context)
						.load(StringUtils.thumbUrl(head))
						.placeholder(R.drawable.boy_white)
						.error(R.drawable.boy_white)
						.into(holder.much_studentHead);
			} else {
				holder.much_studentHead.setImageResource(R.drawable.boy_white);
			}
			holder.much_studentName.setText(stuInfo.getStudentName() + "");
			HomeworkAttachment hatt = stuInfo.getAttachment();
			// The marker is shown if the student's attachment has any note, voice, picture or
			// video; then each media icon is shown only for the types present.
			if (StringUtils.isNotBlank(hatt.getNote())
					| StringUtils.isNotBlank(hatt.getVoiceURL())
					| hatt.getPictureURLs().size() > 0
					| hatt.getVideos().size() > 0) {
				holder.much_student_ident1.setVisibility(View.VISIBLE);
				if (StringUtils.isNotBlank(hatt.getVoiceURL())) {
					holder.iv_voice.setVisibility(View.VISIBLE);
				} else {
					holder.iv_voice.setVisibility(View.GONE);
				}
				if (hatt.getPictureURLs().size() > 0) {
					holder.iv_picture.setVisibility(View.VISIBLE);
				} else {
					holder.iv_picture.setVisibility(View.GONE);
				}
				if (hatt.getVideos().size() > 0) {
					holder.iv_videos.setVisibility(View.VISIBLE);
				} else {
					holder.iv_videos.setVisibility(View.GONE);
				}
			} else {
				holder.much_student_ident1.setVisibility(View.GONE);
			}

			return convertView;
		}

		class ViewHolder {
			RoundImageView much_studentHead;
			ImageView much_student_ident1;
			ImageView iv_voice, iv_picture, iv_videos;
			TextView much_studentName;
		}
	}
}

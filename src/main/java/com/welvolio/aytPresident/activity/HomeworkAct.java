/*
 * Shows one homework record: course title, lesson time, student name, four star ratings, the
 * teacher's note with video, voice and pictures, and the parent's feedback with the same kinds of
 * media. init reads the HomeworkInfo and TeacherInfo extras. It must run before initUI and
 * setListener, which read the fields it sets. Two grid adapters lay out cell 0 as video, cell 1 as
 * voice and the rest as pictures, and they create the two voice MediaPlayers that the grid click
 * listeners then start, pause and stop. Starting one voice stops the other, and the back button
 * and back key release both players before finishing.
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
import android.widget.RatingBar;
import android.widget.TextView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.squareup.picasso.Picasso;
import com.welvolio.aytPresident.R;
import com.welvolio.aytPresident.base.BaseAct;
import com.welvolio.aytPresident.model.HomeworkAttachment;
import com.welvolio.aytPresident.model.HomeworkInfo;
import com.welvolio.aytPresident.model.HomeworkMessageParent;
import com.welvolio.aytPresident.model.TeacherInfo;
import com.welvolio.aytPresident.utils.DateUtil;
import com.welvolio.aytPresident.utils.StringUtils;
import com.welvolio.aytPresident.utils.UIUtils;
import com.welvolio.aytPresident.utils.Utils;
import com.welvolio.aytPresident.widget.MyGridView;

import java.util.List;

/**
 * Screen for a single homework record. The MediaPlayer fields declared further down are shared
 * between the inner adapters, which create and prepare them, and the click listeners, which play
 * them.
 */
public class HomeworkAct extends BaseAct {

    private ImageView backButton;
    private ImageView titleImage;
    private TextView titleText;
    /**
     * Record taken from the intent extras. It is the source of every label, rating and attachment
     * shown, and it is forwarded unchanged when the message screen is opened.
     */
    private HomeworkInfo mHomeworkInfo;
    /**
     * Not displayed here. It is only passed on with mHomeworkInfo when the message screen is
     * opened.
     */
    private TeacherInfo teacherInfo;
    private TextView title_timeTv;
    private TextView title_nameTv;
    /**
     * The four bars take getGrade1 to getGrade4 in that order.
     */
    private RatingBar work_ratingbar_1;
    private RatingBar work_ratingbar_2;
    private RatingBar work_ratingbar_3;
    private RatingBar work_ratingbar_4;
    private TextView comment_teacherTv;
    private MyGridView comment_teacherGv;
    private TextView comment_parentTv;
    private MyGridView comment_parentGv;
    /**
     * Cached from mHomeworkInfo in init so that the teacher adapter and the teacher grid's click
     * listener read the same object. Its picture count also sets the number of grid cells.
     */
    private HomeworkAttachment attachment; // 老师附件
    /**
     * Cached in init like attachment. The feedback panel is shown only if it has a note, video,
     * voice or picture.
     */
    private HomeworkAttachment feedback;// 家长反馈
    // 老师点评
    private static final int TEACHER_FIRST = 0;
    /**
     * Together with TEACHER_FIRST these are the teacher grid's view types. They must stay within
     * 0..2 because getViewTypeCount returns 3.
     */
    private static final int TEACHER_SECOND = 1;
    private static final int TEACHER_THREE = 2;
    /**
     * Always created in initUI, even when the teacher sent no media.
     */
    private CommentTeacherAdapter teacherAdapter;
    // 家长点评
    private static final int PARENT_FIRST = 0;
    /**
     * Together with PARENT_FIRST these are the parent grid's view types, also kept within 0..2.
     */
    private static final int PARENT_SECOND = 1;
    private static final int PARENT_THREE = 2;
    /**
     * Created only when the feedback has some content, so it can stay null.
     */
    private CommentParentAdapter parentAdapter;

    /**
     * This panel and parent_back_empty_linear are toggled so that exactly one of them is visible.
     */
    private LinearLayout parentBack_ll;
    private LinearLayout parent_back_empty_linear;


    @Override
    protected void init() {
        // The layout is set here, before initUI looks its views up.
        setContentView(R.layout.homework);
        UIUtils.setWindowStatusColor(this);
        Intent intent = getIntent();
        Bundle bundle = intent.getExtras();
        // Nothing here is checked. The caller must supply an extras bundle holding a HomeworkInfo
        // under "homeworkInfo", or these lines and the next ones throw.
        mHomeworkInfo = (HomeworkInfo) bundle.getSerializable("homeworkInfo");
        teacherInfo = (TeacherInfo) bundle.getSerializable("teacherInfo");
        // initUI and the click listeners call methods on attachment and feedback without null
        // checks, so the record must carry both.
        attachment = mHomeworkInfo.getAttachment();
        feedback = mHomeworkInfo.getFeedback();
    }

    @Override
    protected void initUI() {
        backButton = (ImageView) findViewById(R.id.backButton);
        titleImage = (ImageView) findViewById(R.id.titleImage);
        titleText = (TextView) findViewById(R.id.titleText);
        title_timeTv = (TextView) findViewById(R.id.title_timeTv);
        title_nameTv = (TextView) findViewById(R.id.title_nameTv);
        work_ratingbar_1 = (RatingBar) findViewById(R.id.work_ratingbar_1);
        work_ratingbar_2 = (RatingBar) findViewById(R.id.work_ratingbar_2);
        work_ratingbar_3 = (RatingBar) findViewById(R.id.work_ratingbar_3);
        work_ratingbar_4 = (RatingBar) findViewById(R.id.work_ratingbar_4);
        comment_teacherTv = (TextView) findViewById(R.id.comment_teacherTv);
        comment_teacherGv = (MyGridView) findViewById(R.id.comment_teacherGv);
        comment_parentTv = (TextView) findViewById(R.id.comment_parentTv);
        comment_parentGv = (MyGridView) findViewById(R.id.comment_parentGv);
        parent_back_empty_linear = (LinearLayout) findViewById(R.id.parent_back_empty_linear);

        parentBack_ll = (LinearLayout) findViewById(R.id.parentBack_ll);


        // The title image is shown because it opens the teacher message screen through onClick.
        titleImage.setVisibility(View.VISIBLE);
        titleText.setText(mHomeworkInfo.getCourseName());
        // The start stamp includes month, day and clock time, while the end keeps only hours and
        // minutes. The label therefore reads as the start stamp, a dash, then the end time.
        String begin = DateUtil.formatTimeToDateString(
                mHomeworkInfo.getTimeBegin(), "MM月dd日 HH:mm");
        String end = DateUtil.formatTimeToDateString(
                mHomeworkInfo.getTimeEnd(), "HH:mm");
        title_timeTv.setText(begin + "-" + end);
        title_nameTv.setText(mHomeworkInfo.getStudentName());
        // Each grade is passed straight to its bar with no scaling.
        work_ratingbar_1.setRating(mHomeworkInfo.getGrade1());
        work_ratingbar_2.setRating(mHomeworkInfo.getGrade2());
        work_ratingbar_3.setRating(mHomeworkInfo.getGrade3());
        work_ratingbar_4.setRating(mHomeworkInfo.getGrade4());

        // A blank teacher note falls back to the comment_text4 string resource.
        String teacherNote = attachment.getNote();
        if (StringUtils.isNotBlank(teacherNote)) {
            comment_teacherTv.setText(teacherNote);
        } else {
            comment_teacherTv.setText(R.string.comment_text4);
        }
        // 家长反馈信息
        String parentNote_ = feedback.getNote();
        List<String> pVideos_ = feedback.getVideos();
        String pVoice_ = feedback.getVoiceURL();
        List<String> pPicURLs_ = feedback.getPictureURLs();
        // The panel shows if any one of the four kinds of feedback exists. For example, a feedback
        // with only a voice URL still shows it, with the placeholder text below. getVideos and
        // getPictureURLs must be non-null, because size() is called on both.
        if (StringUtils.isNotBlank(parentNote_) || pVideos_.size() > 0 || StringUtils.isNotBlank(pVoice_) || pPicURLs_.size() > 0) {
            parentBack_ll.setVisibility(View.VISIBLE);
            parent_back_empty_linear.setVisibility(View.GONE);
            if (StringUtils.isNotBlank(parentNote_)) {
                comment_parentTv.setText(parentNote_);
            } else {
                // Used when the parent sent media but wrote no note.
                comment_parentTv.setText("家长反馈内容");
            }
            // Only this branch sets an adapter. In the other branch the parent grid is hidden and
            // has no cells, so its click listener has nothing to fire on.
            parentAdapter = new CommentParentAdapter(feedback, this);
            comment_parentGv.setAdapter(parentAdapter);
        } else {
            parentBack_ll.setVisibility(View.GONE);
            parent_back_empty_linear.setVisibility(View.VISIBLE);
        }


        // With an empty attachment the grid still has its two fixed cells, and they show the "no
        // video" and "no recording" texts.
        teacherAdapter = new CommentTeacherAdapter(attachment, this);
        comment_teacherGv.setAdapter(teacherAdapter);
    }

    @Override
    protected void setListener() {
        // Both clicks go to this activity's onClick, which switches on the view id.
        backButton.setOnClickListener(this);
        titleImage.setOnClickListener(this);
        // Click positions follow the adapter layout: 0 is the video, 1 is the voice, and 2 or
        // higher is a picture.
        comment_teacherGv
                .setOnItemClickListener(new AdapterView.OnItemClickListener() {

                    @Instrumented
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view,
                                            int position, long id) {
                        VdsAgent.onItemClick(this, parent, view, position, id);
                        if (position == 0) {// 老师视频
                            // Only the first video in the list can be played.
                            if (attachment.getVideos().size() > 0) {
                                String videoUrl_tea = attachment.getVideos()
                                        .get(0);
                                // This is the same test the adapter uses. A URL containing the
                                // text "null" is labelled as unwatchable, so tapping it does
                                // nothing.
                                if (StringUtils.isNotBlank(videoUrl_tea)
                                        && !videoUrl_tea.contains("null")) {
                                    // Voice playback is stopped before the video screen takes
                                    // over.
                                    stopAllPlayer();
                                    Intent intent = new Intent(
                                            HomeworkAct.this,
                                            PlayRecordActivity.class);
                                    intent.putExtra("recordPath", videoUrl_tea);
                                    startActivity(intent);
                                }
                            }
                        } else if (position == 1) {// 老师音频
                            // This tag is the ViewHolder2 that getView stored for position 1. Its
                            // icon is switched to show the playing or paused state.
                            CommentTeacherAdapter.ViewHolder2 holder2 = (CommentTeacherAdapter.ViewHolder2) view.getTag();
                            // A null player means no player was built or it has been released, so
                            // the tap is ignored until the voice cell is bound again.
                            if (teaPlayer != null) {
                                // teaPlayerState becomes true only once the adapter's player has
                                // prepared. Until then a tap does nothing.
                                if (teaPlayerState) {
                                    // stopParPlayer only stops a parent player that is playing. A
                                    // paused parent player stays paused.
                                    if (parPlayer != null) {
                                        stopParPlayer();
                                    }
                                    // The tap toggles playback: start and show voice_img3, or
                                    // pause and show voice_pause. A paused player resumes where it
                                    // stopped on the next tap.
                                    if (!teaPlayer.isPlaying()) {
                                        teaPlayer.start();
                                        holder2.homework_voiceStateIv
                                                .setImageResource(R.drawable.voice_img3);
                                        // The completion listener is attached again on each start
                                        // with the current holder. When playback ends, isPlaying()
                                        // is already false, so stopTeaPlayer keeps the player and
                                        // the next tap starts it again.
                                        teaPlayer
                                                .setOnCompletionListener(new TeaMediaPlayerListener(
                                                        holder2));
                                    } else {
                                        teaPlayer.pause();
                                        holder2.homework_voiceStateIv
                                                .setImageResource(R.drawable.voice_pause);
                                    }
                                }
                            }
                        } else {// 老师图片
                            // A picture tap stops any voice first, then opens the pager over all
                            // teacher pictures.
                            stopAllPlayer();
                            List<String> picList = attachment.getPictureURLs();
                            if (picList != null && picList.size() > 0) {
                                // The two arrays match item for item. The descriptions are 1-based
                                // numbers as text, so three pictures give "1", "2" and "3".
                                int size = picList.size();
                                String[] parentBackUrls = null;
                                String[] parentBackDeses = null;
                                if (size > 0) {
                                    parentBackUrls = new String[size];
                                    parentBackDeses = new String[size];
                                    for (int j = 0; j < size; j++) {
                                        parentBackUrls[j] = picList.get(j);
                                        parentBackDeses[j] = "" + (j + 1);
                                    }
                                }
                                Intent intent = new Intent(HomeworkAct.this, PhotoPagerActivity.class);
                                intent.putExtra("PhotoURLs", parentBackUrls);
                                intent.putExtra("descs", parentBackDeses);
                                // This turns the grid cell into a picture index. Cell 2 opens the
                                // first picture and cell 4 opens the third.
                                intent.putExtra("position", (position - 2));
                                startActivity(intent);
                            }
                        }
                    }
                });

        // Works like the teacher listener, but reads feedback and uses parPlayer.
        comment_parentGv
                .setOnItemClickListener(new AdapterView.OnItemClickListener() {

                    @Instrumented
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view,
                                            int position, long id) {
                        VdsAgent.onItemClick(this, parent, view, position, id);
                        if (position == 0) {// 家长视频
                            // Only the first feedback video is used, and it is skipped if it is
                            // blank or contains "null".
                            if (feedback.getVideos().size() > 0) {
                                String videoUrl_par = feedback.getVideos().get(
                                        0);
                                if (StringUtils.isNotBlank(videoUrl_par)
                                        && !videoUrl_par.contains("null")) {
                                    stopAllPlayer();
                                    Intent intent = new Intent(
                                            HomeworkAct.this,
                                            PlayRecordActivity.class);
                                    intent.putExtra("recordPath", videoUrl_par);
                                    startActivity(intent);
                                }
                            }
                        } else if (position == 1) {// 家长音频
                            CommentParentAdapter.ViewHolder2 holder2 = (CommentParentAdapter.ViewHolder2) view.getTag();
                            // Unlike the teacher branch, a playing teacher voice is stopped as
                            // soon as a parent player exists, even before that player has
                            // prepared.
                            if (parPlayer != null) {
                                if (teaPlayer != null) {
                                    stopTeaPlayer();
                                }
                                // parPlayerState turns true only in the adapter's onPrepared, so
                                // taps before that do nothing.
                                if (parPlayerState) {
                                    if (!parPlayer.isPlaying()) {
                                        parPlayer.start();
                                        holder2.homework_voiceStateIv
                                                .setImageResource(R.drawable.voice_img3);
                                        // As with the teacher voice, this listener resets the icon
                                        // when playback ends and leaves a finished player in
                                        // place.
                                        parPlayer
                                                .setOnCompletionListener(new ParMediaPlayerListener(
                                                        holder2));
                                    } else {
                                        parPlayer.pause();
                                        holder2.homework_voiceStateIv
                                                .setImageResource(R.drawable.voice_pause);
                                    }
                                }
                            }
                        } else {// 家长图片
                            // Stops any voice, then pages through the feedback pictures starting
                            // at cell position minus 2.
                            stopAllPlayer();
                            List<String> picList = feedback.getPictureURLs();
                            if (picList != null && picList.size() > 0) {
                                int size = picList.size();
                                String[] parentBackUrls = null;
                                String[] parentBackDeses = null;
                                if (size > 0) {
                                    parentBackUrls = new String[size];
                                    parentBackDeses = new String[size];
                                    for (int j = 0; j < size; j++) {
                                        parentBackUrls[j] = picList.get(j);
                                        // Each description is the picture's 1-based position as
                                        // text.
                                        parentBackDeses[j] = "" + (j + 1);
                                    }
                                }
                                Intent intent = new Intent(HomeworkAct.this, PhotoPagerActivity.class);
                                intent.putExtra("PhotoURLs", parentBackUrls);
                                intent.putExtra("descs", parentBackDeses);
                                intent.putExtra("position", (position - 2));
                                startActivity(intent);
                            }
                        }
                    }
                });

    }

    @Override
    protected void initData() {
    }

    @Instrumented
    @Override
    public void onClick(View v) {
        // Passes the click to the VdsAgent instrumentation before handling it.
        VdsAgent.onClick(this, v);
        switch (v.getId()) {
            case R.id.backButton:
                // Both players are released before finishing, so no audio keeps playing after the
                // screen closes.
                finshClosePlayer();
                finish();
                break;
            case R.id.titleImage:
                // getMessages must be non-null. Its first entry is cast to HomeworkMessageParent.
                // If that entry has no sections, nothing happens and no toast is shown.
                if (mHomeworkInfo.getMessages().size() > 0) {
                    HomeworkMessageParent teaMessagePar = (HomeworkMessageParent) mHomeworkInfo
                            .getMessages().get(0);
                    if (teaMessagePar.getSections().size() > 0) {
                        // Any playing voice is stopped before moving to the message screen.
                        stopAllPlayer();
                        Intent intent = new Intent(this,
                                NewTeacherMessageActivity.class);
                        Bundle bundle = new Bundle();
                        // The same two objects are forwarded under the same keys that init reads.
                        bundle.putSerializable("homeworkInfo", mHomeworkInfo);
                        bundle.putSerializable("teacherInfo", teacherInfo);
                        intent.putExtras(bundle);
                        startActivity(intent);
                    }
                } else {
                    // Shown only when the message list is empty.
                    Utils.toast(this, this.getResources().getString(R.string.not_messages));
                }
                break;
        }
    }

    // 老师播放器
    private MediaPlayer teaPlayer = null;
    /**
     * The "00:SS" label built in onPrepared. It is shown again when the voice cell is bound while
     * the player already exists.
     */
    private String teaVoiceAllLength = "";
    private String teaVoicePlayerLength = "";
    /**
     * True only after a successful prepare. It gates playback in the click listener and the label
     * on rebind.
     */
    private boolean teaPlayerState = false;
    /**
     * Whole seconds of the teacher recording, from the prepared player's duration.
     */
    private int teaVoiceLength = 0;
    private String teaVoicePath;

    // 家长播放器
    private MediaPlayer parPlayer = null;
    /**
     * The parent's "00:SS" label, set in the parent adapter's onPrepared.
     */
    private String parVoiceAllLength = "";
    private String parVoicePlayerLength = "";
    /**
     * True only after the parent player has prepared. A stop that releases the player sets it back
     * to false.
     */
    private boolean parPlayerState = false;
    /**
     * Whole seconds of the parent recording.
     */
    private int parVoiceLength = 0;
    private String parVoicePath;

    /**
     * 关闭老师播放音频
     */
    private void stopTeaPlayer() {
        // Only a playing player is stopped and released, and then the field and its state are
        // cleared. A paused one is left as it is. Exceptions are printed and swallowed so the click
        // and completion paths never throw from here.
        try {
            if (teaPlayer.isPlaying()) {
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
     * 关闭家长播放音频
     */
    private void stopParPlayer() {
        // Callers check parPlayer for null first. Only a playing player is stopped, released and
        // cleared with its state, and a paused one keeps its reference.
        try {
            if (parPlayer.isPlaying()) {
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
     * 关闭所有播放音频
     */
    private void stopAllPlayer() {
        // A released player is cleared with its state, so the voice cell builds a new one the next
        // time it is bound. A paused player keeps its reference.
        try {
            if (teaPlayer != null) {
                if (teaPlayer.isPlaying()) {
                    teaPlayer.stop();
                    teaPlayer.release();
                    teaPlayer = null;
                    teaPlayerState = false;
                }
            }

            if (parPlayer != null) {
                if (parPlayer.isPlaying()) {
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
     * 关闭并释放所有资源
     */
    private void finshClosePlayer() {
        // Used only right before finish(). Unlike stopAllPlayer, it releases paused or idle
        // players too, and it stops only those that are playing.
        try {
            if (teaPlayer != null) {
                if (teaPlayer.isPlaying()) {
                    teaPlayer.stop();
                    teaPlayer.release();
                    teaPlayer = null;
                } else {
                    teaPlayer.release();
                    teaPlayer = null;
                }
            }

            if (parPlayer != null) {
                if (parPlayer.isPlaying()) {
                    parPlayer.stop();
                    parPlayer.release();
                    parPlayer = null;
                } else {
                    parPlayer.release();
                    parPlayer = null;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 播放完成监听教师
     *
     */
    class TeaMediaPlayerListener implements MediaPlayer.OnCompletionListener {
        /**
         * Holder of the teacher voice cell whose icon is reset when playback ends.
         */
        private CommentTeacherAdapter.ViewHolder2 holder;

        public TeaMediaPlayerListener(CommentTeacherAdapter.ViewHolder2 holder) {
            super();
            this.holder = holder;
        }

        @Override
        public void onCompletion(MediaPlayer mp) {
            // voice_img2 is the idle icon. stopTeaPlayer then acts only if the player still
            // reports playing.
            holder.homework_voiceStateIv.setImageResource(R.drawable.voice_img2);
            stopTeaPlayer();
        }

    }

    /**
     * 播放完成监听家长
     *
     */
    class ParMediaPlayerListener implements MediaPlayer.OnCompletionListener {
        private CommentParentAdapter.ViewHolder2 holder;

        public ParMediaPlayerListener(CommentParentAdapter.ViewHolder2 holder) {
            super();
            this.holder = holder;
        }

        @Override
        public void onCompletion(MediaPlayer mp) {
            // Resets the parent voice icon to idle. stopParPlayer then acts only if the player
            // still reports playing.
            holder.homework_voiceStateIv.setImageResource(R.drawable.voice_img2);
            stopParPlayer();
        }

    }


    /***
     * 老师点评适配器
     */
    class CommentTeacherAdapter extends BaseAdapter {

        /**
         * The attachment whose video, voice and pictures fill this grid.
         */
        private HomeworkAttachment attachment;
        private LayoutInflater inflater;
        private Context context;

        public CommentTeacherAdapter(HomeworkAttachment attachment,
                                     Context context) {
            super();
            this.attachment = attachment;
            this.context = context;
            inflater = LayoutInflater.from(this.context);
        }

        @Override
        public int getCount() {
            // There are two fixed cells plus one per picture. With 3 pictures the grid has 5
            // cells: 0 for video, 1 for voice, and 2 to 4 for pictures. getPictureURLs must be
            // non-null.
            return attachment.getPictureURLs().size() + 2;
        }

        @Override
        public int getItemViewType(int position) {
            // Only positions 0 and 1 are special. Every later position is a picture cell.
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
            // Matches the three view types, so recycled views come back only for positions of the
            // same type.
            return 3;
        }

        @Override
        public Object getItem(int position) {
            // No item objects are used. The click listener reads the attachment directly by
            // position.
            return null;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder1 holder1 = null;
            ViewHolder2 holder2 = null;
            ViewHolder3 holder3 = null;
            int type = getItemViewType(position);
            // A new view is inflated for its type and the holder is kept in its tag. A recycled
            // view is of the same type, so the cast of its tag below matches.
            if (convertView == null) {
                switch (type) {
                    case TEACHER_FIRST:
                        convertView = inflater.inflate(R.layout.homework_item1,
                                parent, false);
                        holder1 = new ViewHolder1();
                        holder1.homework_videoBg = (ImageView) convertView
                                .findViewById(R.id.homework_videoBg);
                        holder1.homework_videoStateTv = (TextView) convertView
                                .findViewById(R.id.homework_videoStateTv);
                        convertView.setTag(holder1);
                        break;
                    case TEACHER_SECOND:
                        convertView = inflater.inflate(R.layout.homework_item2,
                                parent, false);
                        holder2 = new ViewHolder2();
                        holder2.homework_voiceStateIv = (ImageView) convertView
                                .findViewById(R.id.homework_voiceStateIv);
                        holder2.homework_voiceStateTv = (TextView) convertView
                                .findViewById(R.id.homework_voiceStateTv);
                        convertView.setTag(holder2);
                        break;
                    case TEACHER_THREE:
                        convertView = inflater.inflate(R.layout.homework_item3,
                                parent, false);
                        holder3 = new ViewHolder3();
                        holder3.homework_picIv = (ImageView) convertView
                                .findViewById(R.id.homework_picIv);
                        convertView.setTag(holder3);
                        break;
                }
            } else {
                switch (type) {
                    case TEACHER_FIRST:
                        holder1 = (ViewHolder1) convertView.getTag();
                        break;
                    case TEACHER_SECOND:
                        holder2 = (ViewHolder2) convertView.getTag();
                        break;
                    case TEACHER_THREE:
                        holder3 = (ViewHolder3) convertView.getTag();

                        break;
                }
            }
            // Fills the cell for its type. Only the voice cell has side effects, because it may
            // create teaPlayer.
            switch (type) {
                case TEACHER_FIRST:
                    // 老师视频
                    List<String> videoURL = attachment.getVideos();
                    // Label choice: no video gives the "teacher sent no video" text, a blank first
                    // URL gives an empty label, a URL containing "null" is marked unwatchable, and
                    // any other URL invites a tap.
                    if (videoURL.size() > 0) {
                        String videoUrl = videoURL.get(0);
                        if (StringUtils.isNotBlank(videoUrl)) {

                            if (videoUrl.contains("null")) {
                                holder1.homework_videoStateTv
                                        .setText("视频无法观看");
                            } else {
                                holder1.homework_videoStateTv.setText("请点击观看");
                            }
                        } else {
                            holder1.homework_videoStateTv.setText("");
                        }
                    } else {
                        holder1.homework_videoStateTv.setText("老师没有发送视频");
                    }
                    break;
                case TEACHER_SECOND:
                    // 老师音频
                    String voiceURL = attachment.getVoiceURL();
                    // A blank voice URL shows the "no recording" text, and no player is created.
                    if (StringUtils.isNotBlank(voiceURL)) {
                        if (teaPlayer != null) {
                            // A player kept from an earlier bind is reused, so the cell only shows its length.
                            if (teaPlayerState) {
                                holder2.homework_voiceStateTv.setText(teaVoiceAllLength);
                            }
                            // This break leaves the switch, so no second player is built for a
                            // cell that is bound again.
                            break;
                        }
                        try {
                            // A bind of position 1 builds a player when there is none and
                            // prepares it asynchronously into teaPlayer. The click handler acts
                            // on that player.
                            teaPlayer = new MediaPlayer();
                            teaPlayer.reset();
                            teaPlayer.setDataSource(voiceURL);
                            // The holder is captured so that the asynchronous callback updates the
                            // cell that was bound when preparing started.
                            final ViewHolder2 voiceHolder = holder2;
                            teaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                                @Override
                                public void onPrepared(MediaPlayer mp) {
                                    // Duration is in milliseconds and is cut to whole seconds. For
                                    // example, 7400 ms gives 7, which is one digit and becomes
                                    // "00:07", while 42000 ms gives "00:42".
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
                                    // Set only once preparing succeeds. The click handler
                                    // requires it before starting playback.
                                    teaPlayerState = true;
                                }
                            });
                            // This returns immediately. The cell keeps its previous text until
                            // onPrepared runs.
                            teaPlayer.prepareAsync();
                        } catch (Exception e) {
                            e.printStackTrace();
                            teaPlayerState = false;
                            if (teaPlayer != null) {
                                teaPlayer.release();
                                teaPlayer = null;
                            }
                        }
                    } else {
                        holder2.homework_voiceStateTv.setText("老师没有发送录音");
                    }
                    break;
                case TEACHER_THREE:
                    // 老师图片
                    final List<String> picUrl = attachment.getPictureURLs();
                    // The list is non-empty whenever this case is reached, because the cell count
                    // comes from it. position - 2 maps cell 2 to the first picture.
                    if (picUrl.size() > 0) {
                        // The same drawable is used as placeholder while loading and as the image
                        // shown on a load error.
                        Picasso
                                .with(context)
                                .load(StringUtils.thumbUrl(picUrl.get(position - 2)))
                                .placeholder(R.drawable.homework_pic_error)
                                .error(R.drawable.homework_pic_error)
                                .into(holder3.homework_picIv);
                    }
                    break;
            }
            return convertView;
        }

        /**
         * Holds the views of the video cell.
         */
        class ViewHolder1 {
            ImageView homework_videoBg;
            TextView homework_videoStateTv;
        }

        /**
         * Holds the voice cell views. The click listener reads this holder from the view tag to
         * change the icon.
         */
        class ViewHolder2 {
            ImageView homework_voiceStateIv;
            TextView homework_voiceStateTv;
        }

        /**
         * Holds the picture cell view.
         */
        class ViewHolder3 {
            ImageView homework_picIv;
        }

    }

    /**
     * 家长点评适配器
     *
     */
    class CommentParentAdapter extends BaseAdapter {

        /**
         * The parent's feedback. It has the same shape as the teacher attachment and fills the
         * parent grid.
         */
        private HomeworkAttachment feedback;
        private LayoutInflater inflater;
        private Context context;

        public CommentParentAdapter(HomeworkAttachment feedback, Context context) {
            super();
            this.feedback = feedback;
            this.context = context;
            inflater = LayoutInflater.from(this.context);
        }

        @Override
        public int getCount() {
            // This is also two fixed cells plus one per picture, so 2 feedback pictures give 4
            // cells.
            return feedback.getPictureURLs().size() + 2;
        }

        @Override
        public int getItemViewType(int position) {
            if (position == 0) {
                return PARENT_FIRST;
            } else if (position == 1) {
                return PARENT_SECOND;
            } else {
                return PARENT_THREE;
            }
        }

        @Override
        public int getViewTypeCount() {
            return 3;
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
            ViewHolder1 holder1 = null;
            ViewHolder2 holder2 = null;
            ViewHolder3 holder3 = null;
            int type = getItemViewType(position);
            // Inflation and holder tagging work as in the teacher adapter, with the same three
            // layouts.
            if (convertView == null) {
                switch (type) {
                    case PARENT_FIRST:
                        convertView = inflater.inflate(R.layout.homework_item1,
                                parent, false);
                        holder1 = new ViewHolder1();
                        holder1.homework_videoBg = (ImageView) convertView
                                .findViewById(R.id.homework_videoBg);
                        holder1.homework_videoStateTv = (TextView) convertView
                                .findViewById(R.id.homework_videoStateTv);
                        convertView.setTag(holder1);
                        break;
                    case PARENT_SECOND:
                        convertView = inflater.inflate(R.layout.homework_item2,
                                parent, false);
                        holder2 = new ViewHolder2();
                        holder2.homework_voiceStateIv = (ImageView) convertView
                                .findViewById(R.id.homework_voiceStateIv);
                        holder2.homework_voiceStateTv = (TextView) convertView
                                .findViewById(R.id.homework_voiceStateTv);
                        convertView.setTag(holder2);
                        break;
                    case PARENT_THREE:
                        convertView = inflater.inflate(R.layout.homework_item3,
                                parent, false);
                        holder3 = new ViewHolder3();
                        holder3.homework_picIv = (ImageView) convertView
                                .findViewById(R.id.homework_picIv);
                        convertView.setTag(holder3);
                        break;
                }
            } else {
                switch (type) {
                    case PARENT_FIRST:
                        holder1 = (ViewHolder1) convertView.getTag();
                        break;
                    case PARENT_SECOND:
                        holder2 = (ViewHolder2) convertView.getTag();
                        break;
                    case PARENT_THREE:
                        holder3 = (ViewHolder3) convertView.getTag();
                        break;
                }
            }
            switch (type) {
                case PARENT_FIRST:// 家长视频
                    // The label rules match the teacher video cell, but with the "parent sent no
                    // video" text.
                    List<String> videoURL = feedback.getVideos();
                    if (videoURL.size() > 0) {
                        String videoUrl = videoURL.get(0);
                        if (StringUtils.isNotBlank(videoUrl)) {

                            if (videoUrl.contains("null")) {
                                holder1.homework_videoStateTv
                                        .setText("视频无法观看");
                            } else {
                                holder1.homework_videoStateTv.setText("请点击观看");
                            }
                        } else {
                            holder1.homework_videoStateTv.setText("");
                        }
                    } else {
                        holder1.homework_videoStateTv.setText("家长没有反馈视频");
                    }
                    break;
                case PARENT_SECOND:// 家长音频
                    String voiceURL = feedback.getVoiceURL();
                    if (StringUtils.isNotBlank(voiceURL)) {
                        // parPlayer is shared with the click listener, so a bind never replaces a
                        // player that already exists.
                        if (parPlayer != null) {
                            // A player kept from an earlier bind is reused, so the cell only shows its length.
                            if (parPlayerState) {
                                holder2.homework_voiceStateTv.setText(parVoiceAllLength);
                            }
                            break;
                        }
                        try {
                            // A bind of position 1 builds parPlayer when there is none, and
                            // parPlayerState is set only once preparing succeeds.
                            parPlayer = new MediaPlayer();
                            parPlayer.reset();
                            parPlayer.setDataSource(voiceURL);
                            // The captured holder lets the callback write the length into the cell
                            // that started preparing.
                            final ViewHolder2 voiceHolder = holder2;
                            parPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                                @Override
                                public void onPrepared(MediaPlayer mp) {
                                    // getDuration() is ready once preparing ends, in milliseconds.
                                    parVoiceLength = mp.getDuration() / 1000;
                                    parVoiceAllLength = String.valueOf(parVoiceLength);
                                    // One-digit seconds are padded. For example, 5 seconds shows
                                    // "00:05" and 30 seconds shows "00:30".
                                    if (parVoiceAllLength.length() == 1) {
                                        parVoiceAllLength = "00:0" + parVoiceAllLength;
                                        voiceHolder.homework_voiceStateTv
                                                .setText(parVoiceAllLength);

                                    } else {
                                        parVoiceAllLength = "00:" + parVoiceAllLength;
                                        voiceHolder.homework_voiceStateTv
                                                .setText(parVoiceAllLength);
                                    }
                                    parPlayerState = true;
                                }
                            });
                            // Returns immediately. parPlayerState stays false until onPrepared
                            // runs.
                            parPlayer.prepareAsync();
                        } catch (Exception e) {
                            // The failed player is released and cleared so that a later bind can
                            // build a new one.
                            e.printStackTrace();
                            parPlayerState = false;
                            if (parPlayer != null) {
                                parPlayer.release();
                                parPlayer = null;
                            }
                        }

                    } else {
                        // Shown when the parent sent no voice recording.
                        holder2.homework_voiceStateTv.setText("家长没有反馈录音");
                    }
                    break;
                case PARENT_THREE:// 家长图片
                    final List<String> picUrl = feedback.getPictureURLs();
                    // position - 2 turns the grid cell into an index into the feedback picture
                    // list.
                    if (picUrl.size() > 0) {
                        Picasso
                                .with(context)
                                .load(StringUtils
                                        .thumbUrl(picUrl.get(position - 2)))
                                .placeholder(R.drawable.homework_pic_error)
                                .error(R.drawable.homework_pic_error)
                                .into(holder3.homework_picIv);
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

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key does the same as the back button: it releases both players, finishes, and
        // returns true so the event is consumed.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finshClosePlayer();
            finish();
            return true;
        }
        // Keys other than back reach the default handling.
        return super.onKeyDown(keyCode, event);
    }
}

/*
 * Shows one task passed in the intent extra "item", lets the user claim it, and shares the claim's
 * code URL. initData fills the static fields from the Task and asks the presenter to load this
 * task's claim. Responses arrive through showData, or through receiveTaskResult, which reshapes a
 * single claim and hands it to showData. showData stores the first claim in taskReceive, the
 * shared state that the share, QR-image and copy-link actions need. Until a claim is stored, those
 * actions do nothing.
 */
package com.aldatia.ppy.ui.task;

import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.GridLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import cn.droidlover.xdroidmvp.imageloader.ILFactory;
import cn.droidlover.xdroidmvp.mvp.XActivity;
import cn.droidlover.xdroidmvp.router.Router;

import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;
import com.aldatia.ppy.R;
import com.aldatia.ppy.adapter.ImageListAdapter;
import com.aldatia.ppy.kit.AppKit;
import com.aldatia.ppy.model.Resonse;
import com.aldatia.ppy.model.Task;
import com.aldatia.ppy.model.TaskReceive;
import com.aldatia.ppy.ui.activity.TaskRecountAcitvity;
import com.aldatia.ppy.utils.ShareUtil;
import com.aldatia.ppy.widget.DefaultDialog;

import java.util.ArrayList;
import java.util.List;

public class TaskActivity extends XActivity<DetailPresent> implements View.OnClickListener {
    @BindView(R.id.task_coin)
    TextView task_coin;
    @BindView(R.id.mycode)
    TextView mycode;
    @BindView(R.id.task_personnum)
    TextView task_personnum;
    @BindView(R.id.task_surplusnum)
    TextView task_surplusnum;
    @BindView(R.id.task_totalcoin)
    TextView task_totalcoin;
    @BindView(R.id.gridLayout)
    GridLayout mGridLayout;
    @BindView(R.id.button_receive)
    TextView button_receive;
    @BindView(R.id.imageView)
    ImageView iconImage;
    @BindView(R.id.iamgeView2)
    ImageView iamgeView2;
    @BindView(R.id.relativeLayout)
    RelativeLayout relativeLayout;
    @BindView(R.id.shareFriend)
    TextView shareFriend;
    @BindView(R.id.shareWebchat)
    TextView shareWebchat;
    @BindView(R.id.shareQrcode)
    TextView shareQrcode;
    @BindView(R.id.shareLink)
    TextView shareLink;
    @BindView(R.id.top_title)
    TextView top_title;
    @BindView(R.id.top_right)
    TextView top_right;
    @BindView(R.id.rl_back)
    LinearLayout button_back;
    @BindView(R.id.tv_intro)
    TextView tv_intro;
    @BindView(R.id.recycler)
    RecyclerView recycler;
    /**
     * Task from the intent, or null if the extra is missing.
     */
    private Task taskItem;
    /**
     * Claim shown on screen; stays null until showData gets a successful, non-empty response.
     */
    private TaskReceive taskReceive;

    @Override
    public void initData(Bundle savedInstanceState) {
        // When the extra is absent, only the click listeners below are set and no load is
        // requested.
        taskItem = (Task) getIntent().getSerializableExtra("item");
        // Splits the display width evenly across the grid's columns, e.g. width 1080 with 4
        // columns gives each child 270 px; the cast expects every child to be a TextView.
        final int columnCount = mGridLayout.getColumnCount();
        int width = context.getWindowManager().getDefaultDisplay().getWidth();
        for (int i = 0; i < mGridLayout.getChildCount(); i++) {
            TextView child = (TextView) mGridLayout.getChildAt(i);
            int myWidth = width / columnCount;
            child.setWidth(myWidth);
        }
        if (taskItem != null) {

            // An empty icon falls back to the iconfu image, shown in the second ImageView with the
            // first one hidden.
            if (!TextUtils.isEmpty(taskItem.getIcon())) {
                iconImage.setVisibility(View.VISIBLE);
                iamgeView2.setVisibility(View.GONE);
                ILFactory.getLoader().loadNetNorm(iconImage, taskItem.getIcon(), null);
            } else {
                iconImage.setVisibility(View.GONE);
                iamgeView2.setVisibility(View.VISIBLE);
                ILFactory.getLoader().loadNetNorm(iamgeView2, taskItem.getIconfu(), null);
            }

            // Reward per completion, shown with the coin suffix.
            task_coin.setText(taskItem.getOnecoinnum() + "金币");
            // Counters start at "0" until showData fills them from a claim.
            task_personnum.setText("0");
            task_surplusnum.setText("0");
            top_title.setText(taskItem.getTitle());
            top_right.setVisibility(View.VISIBLE);
            top_right.setText("任务统计");
            if (!TextUtils.isEmpty(taskItem.getExplainstr())) {
                tv_intro.setVisibility(View.VISIBLE);
                tv_intro.setText(taskItem.getExplainstr());
            } else {
                tv_intro.setVisibility(View.GONE);
            }
            // The image list appears only when it is non-null and has at least one entry.
            if (taskItem.getExplainstrimgList()!=null&&taskItem.getExplainstrimgList().size() > 0) {
                recycler.setVisibility(View.VISIBLE);
                ImageListAdapter mImageListAdapter = new ImageListAdapter(context);
                LinearLayoutManager layoutManager = new LinearLayoutManager(context);
                layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
                recycler.setLayoutManager(layoutManager);
                recycler.setAdapter(mImageListAdapter);
                mImageListAdapter.setData(taskItem.getExplainstrimgList());
            }else{
                recycler.setVisibility(View.GONE);
            }
            // Asks the presenter for this user's claim on the task.
            getP().loadTask(taskItem.getTaskid(), context);
        }
        button_receive.setOnClickListener(this);
        shareFriend.setOnClickListener(this);
        shareWebchat.setOnClickListener(this);
        shareQrcode.setOnClickListener(this);
        shareLink.setOnClickListener(this);
        button_back.setOnClickListener(this);
        top_right.setOnClickListener(this);

    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_task_detail;
    }


    @Override
    public DetailPresent newP() {
        return new DetailPresent();
    }

    /**
     * Confirmation dialog; confirming dismisses it and then asks the presenter to claim the task
     * by its id.
     */
    public void showPromissDialog() {
        DefaultDialog.Builder builder = new DefaultDialog.Builder(context);
        builder.setTitle("提示").setMessage("是否领取该任务").setNegativeButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                getP().receiveTask(taskItem.getTaskid(), context);
            }
        });
        builder.create().show();
    }

    /**
     * Code 0 means success: the single claim is wrapped in a one-element list so showData can
     * render it. Other codes show the server message as a toast.
     */
    public void receiveTaskResult(Resonse<TaskReceive> result) {
        if (result.getCode() == 0) {
            Resonse<List<TaskReceive>> resonse = new Resonse<>();
            List<TaskReceive> data = new ArrayList<>();
            data.add(result.getObj());
            resonse.setObj(data);
            showData(resonse);
        } else {
            Toast.makeText(context, result.getMsg(), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Code 0 with a non-empty list stores the first claim and reveals the claim panel; an empty
     * list hides it; any other code toasts the message.
     */
    public void showData(Resonse<List<TaskReceive>> result) {
        if (result.getCode() == 0) {
            if (!result.getObj().isEmpty()) {
                taskReceive = result.getObj().get(0);
                relativeLayout.setVisibility(View.VISIBLE);

                // The receive button shows the claim's status text and is disabled, so the task
                // cannot be claimed a second time from this screen.
                button_receive.setText(taskReceive.getStatusMsg());
                button_receive.setEnabled(false);
                button_receive.setSelected(false);
                // Null counts show a bare "0"; otherwise the coin suffix is appended, e.g. 12
                // gives "12金币".
                task_totalcoin.setText(taskReceive.getSuccesscoinnum() == null ? "0" : taskReceive.getSuccesscoinnum() + "金币");
                task_surplusnum.setText(taskReceive.getSuccessnum() == null ? "0" : taskReceive.getSuccessnum() + "");
                task_personnum.setText(taskReceive.getExpectnum() == null ? "0" : taskReceive.getExpectnum() + "");
                mycode.setText(taskReceive.getTrcode());
            } else {
                relativeLayout.setVisibility(View.GONE);
            }
        } else {
            Toast.makeText(context, result.getMsg(), Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onClick(View v) {
        // Dispatches by view id; the share and copy cases rely on taskReceive being set.
        switch (v.getId()) {
            case R.id.button_receive:
                showPromissDialog();
                break;
            case R.id.shareFriend:
                share(SHARE_MEDIA.WEIXIN_CIRCLE);
                break;
            case R.id.shareWebchat:
                share(SHARE_MEDIA.WEIXIN);
                break;
            case R.id.shareQrcode:
                shareImage();
                break;
            case R.id.shareLink:
                // The copied text is the share title, a colon, then the claim's code URL; without a
                // claim there is nothing to copy.
                if (taskReceive == null) break;
                AppKit.copyToClipBoard(TaskActivity.this, taskItem.getSharetitle() + ":" + taskReceive.getErcodeurl());
                break;
            case R.id.rl_back:
                finish();
                break;
            case R.id.top_right:
                // Opens the task statistics screen with this task's id as "taskid".
                Router.newIntent(context).to(TaskRecountAcitvity.class)
                        .putInt("taskid", taskItem.getTaskid())
                        .launch();
                break;
            default:
        }
    }

    /**
     * Builds a web share of the claim's code URL. Its thumbnail is the task's share image with a
     * fixed suffix added to the URL, and its title and description come from the task. It does
     * nothing before a claim is loaded.
     */
    private void share(SHARE_MEDIA medai) {
        if (taskReceive == null) {
            return;
        }
        UMImage image = new UMImage(context, taskItem.getShareimg() + "@!or_style");
        UMWeb web = new UMWeb(taskReceive.getErcodeurl());
        web.setTitle(taskItem.getSharetitle());//标题
        web.setThumb(image);  //缩略图
        web.setDescription(taskItem.getSharetitlefu());//描述
        try {
            new ShareAction(context).setPlatform(medai)
                    .withMedia(web).setCallback(new UMShareListener() {
                        @Override
                        public void onStart(SHARE_MEDIA share_media) {
                            // The share is recorded under the task id as soon as sharing starts,
                            // before its outcome is known.
                            ShareUtil.getInstante().taskShare("" + taskItem.getTaskid());
                            Toast.makeText(context, "正在分享", Toast.LENGTH_SHORT).show();
                        }

                        @Override
                        public void onResult(SHARE_MEDIA share_media) {

                        }

                        @Override
                        public void onError(SHARE_MEDIA share_media, Throwable throwable) {

                        }

                        @Override
                        public void onCancel(SHARE_MEDIA share_media) {

                        }
                    }).share();
        } catch (Exception e) {
        }
    }

    /**
     * Opens ImageFragment with the claim's code URL, the claim code and the task; it needs both a
     * task and a claim.
     */
    private void shareImage() {
        if (taskItem != null && taskReceive != null) {
            Router.newIntent(context).to(ImageFragment.class)
                    .putString("ercodeUrl", taskReceive.getErcodeurl())
                    .putString("mycode", taskReceive.getTrcode())
                    .putSerializable("task", taskItem).launch();
        }

    }
}

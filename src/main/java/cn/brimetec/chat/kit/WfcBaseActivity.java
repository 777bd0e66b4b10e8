package cn.brimetec.chat.kit;

import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.dayu.ppy.R;

/**
 * Base of the chat kit's screens: the title bar (back, top_title, top_right) above the layout the
 * subclass names in contentLayout(); afterViews() runs once the views are bound.
 */
public abstract class WfcBaseActivity extends AppCompatActivity {
    @BindView(R.id.top_title)
    protected TextView top_title;
    @BindView(R.id.top_right)
    protected TextView top_right;

    private Unbinder unbinder;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wfc_base);
        ViewGroup content = findViewById(R.id.wfcContentFrameLayout);
        getLayoutInflater().inflate(contentLayout(), content, true);
        unbinder = ButterKnife.bind(this);
        findViewById(R.id.rl_back).setOnClickListener(v -> finish());
        afterViews();
    }

    @Override
    protected void onDestroy() {
        if (unbinder != null) {
            unbinder.unbind();
        }
        super.onDestroy();
    }

    protected abstract int contentLayout();

    protected void afterViews() {
    }
}

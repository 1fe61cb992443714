/*
 * Lists servers with their ping, maintenance state and bandwidth-test progress. Two positions
 * shape each row: mSelectPostion scales the row by 1.2 and shows the press tip, and mClickPostion
 * shows the progress ring. Each entity's test progress then chooses between a running ring, a
 * finished result with a quality icon, or nothing. That later step can override visibility set
 * earlier in getView. The server whose id matches the one in UserSession gets a marker.
 */
package cn.tellanor.client.adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.tellanor.client.entity.ServerEntity;
import cn.tellanor.client.utils.ClientHelper;
import cn.tellanor.client.utils.UserSession;
import cn.tellanor.client.view.TasksCompletedView;
import cn.tellanor.qipo10.R;

import java.util.ArrayList;
import java.util.List;

public class ServerAdapter extends BaseAdapter {

    private List<ServerEntity> mData;

    private Context mContext;
    /**
     * A value of -1 means no row shows the ring. The setter does not redraw, so a change appears
     * only on the next notify.
     */
    private int mClickPostion = -1;
    /**
     * Starts at 0, so the first row is enlarged until another row is chosen.
     */
    private int mSelectPostion = 0;

    /**
     * The switch reads index 2 for level 0, index 1 for level 1 and index 0 for any other level,
     * so the array needs at least three entries.
     */
    private String[] mDefinition;

    public ServerAdapter(Context context) {
        mContext = context;
        mData = new ArrayList<ServerEntity>();
        mDefinition = mContext.getResources().getStringArray(R.array.definition_array);
    }

    @Override
    public int getCount() {
        return mData.size();
    }

    @Override
    public Object getItem(int position) {
        return mData.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        ServerHolder holder;
        if (view == null) {
            view = View.inflate(mContext, R.layout.layout_server_item, null);
            holder = new ServerHolder(this);
            holder.serverName = (TextView) view.findViewById(R.id.server_name);
            holder.pressTips = (ImageView) view.findViewById(R.id.press_a_tips);
            holder.progressView = (TasksCompletedView) view.findViewById(R.id.tasksCompletedView1);
            holder.delayTv = (TextView) view.findViewById(R.id.delay_tv);
            holder.tipsLine = (ImageView) view.findViewById(R.id.tips_line_image);
            holder.testResultTv = (TextView) view.findViewById(R.id.test_result_tv);
            holder.layoutParent = (RelativeLayout) view.findViewById(R.id.layout_parent);
            // The layout's own size is saved once per inflated view. The 1.2 scaling below always
            // starts from this saved size, so it never compounds when the view is reused.
            holder.width = holder.layoutParent.getLayoutParams().width;
            holder.height = holder.layoutParent.getLayoutParams().height;
            holder.testResultLayout = (RelativeLayout) view.findViewById(R.id.test_reseult_layout);
            holder.testResultImg = (ImageView) view.findViewById(R.id.test_result_img);
            holder.currentImage = (ImageView) view.findViewById(R.id.current_image);
            holder.bottomPressTips = (ImageView) view.findViewById(R.id.bottom_press_a_tips);
            view.setTag(holder);
        } else {
            holder = (ServerHolder) view.getTag();
        }
        // Views are reused: the selected row is 1.2 times the layout's size, every other row gets
        // the layout's size back.
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) holder.layoutParent
                .getLayoutParams();
        if (position == mSelectPostion) {
            holder.pressTips.setVisibility(View.VISIBLE);
            // For example, a 200 by 100 row becomes 240 by 120 when selected.
            params.width = (int) (holder.width * 1.2);
            params.height = (int) (holder.height * 1.2);
        } else {
            holder.pressTips.setVisibility(View.GONE);
            params.width = holder.width;
            params.height = holder.height;
        }
        holder.layoutParent.setLayoutParams(params);
        // The clicked row shows the ring; the progress branch below may still change it.
        if (position == mClickPostion) {
            holder.progressView.setVisibility(View.VISIBLE);
        } else {
            holder.progressView.setVisibility(View.GONE);
        }

        ServerEntity entity = mData.get(position);
        if (entity.getId() == UserSession.getInstance(mContext).getServerId()) {
            holder.currentImage.setVisibility(View.VISIBLE);
        } else {
            holder.currentImage.setVisibility(View.GONE);
        }
        // A delay is shown only when there is a host and a non-zero value. Otherwise status 0
        // reads as maintenance, and anything else as not connected.
        if (null != entity.getConnectHoast() && 0 != entity.getDelay()) {
            holder.delayTv.setVisibility(View.VISIBLE);
            holder.delayTv.setText(String.format(mContext.getString(R.string.delay_tips), entity.getDelay()));
            holder.tipsLine.setVisibility(View.VISIBLE);
            // The thresholds come from resources: above ping_medium is red, above ping_perfect is
            // yellow, anything else is green. With values of 100 and 50, a delay of 80 is yellow.
            if (entity.getDelay() > mContext.getResources().getInteger(R.integer.ping_medium)) {
                holder.tipsLine.setBackgroundResource(R.drawable.red_line);
            } else if (entity.getDelay() > mContext.getResources().getInteger(R.integer.ping_perfect)) {
                holder.tipsLine.setBackgroundResource(R.drawable.yellow_line);
            } else {
                holder.tipsLine.setBackgroundResource(R.drawable.green_line);
            }
        } else if (entity.getStatus() == 0) {
            holder.delayTv.setVisibility(View.VISIBLE);
            holder.delayTv.setText(mContext.getResources().getString(R.string.maintain));
            holder.tipsLine.setVisibility(View.GONE);
        } else {
            holder.delayTv.setVisibility(View.VISIBLE);
            holder.delayTv.setText(mContext.getResources().getString(R.string.not_connect));
            holder.tipsLine.setVisibility(View.GONE);
        }
        // Progress strictly between 0 and 100 means a test is running; at or above 100 the result
        // is shown; 0 shows neither.
        if (entity.getTestProgress() < 100 && entity.getTestProgress() > 0) {
            holder.progressView.setVisibility(View.VISIBLE);
            // A running test hides the press tip even on the selected row, and shows the ring even
            // if the row was not clicked.
            holder.pressTips.setVisibility(View.GONE);
            holder.progressView.setProgress(entity.getTestProgress());
            holder.testResultTv.setVisibility(View.VISIBLE);
            holder.testResultTv.setText(mContext.getResources().getString(R.string.testing));
            holder.testResultLayout.setVisibility(View.GONE);
            holder.bottomPressTips.setVisibility(View.GONE);
        } else if (entity.getTestProgress() >= 100) {
            if (position == mSelectPostion) {
                holder.bottomPressTips.setVisibility(View.VISIBLE);
            } else {
                holder.bottomPressTips.setVisibility(View.GONE);
            }
            holder.pressTips.setVisibility(View.GONE);
            holder.progressView.setVisibility(View.GONE);
            holder.testResultTv.setVisibility(View.VISIBLE);
            holder.testResultLayout.setVisibility(View.VISIBLE);
            // All three cases use the same format string, with the bandwidth followed by " mbps"
            // and a label chosen by level.
            int level = ClientHelper.bandwidthLevel(mContext, entity);
            switch (level) {
                case 0:
                    holder.testResultImg.setImageResource(R.drawable.net_good);
                    holder.testResultTv.setText(String.format(mContext.getString(R.string.net_good), entity
                            .getBandwidth() + " mbps", mDefinition[2]));
                    break;
                case 1:
                    holder.testResultImg.setImageResource(R.drawable.net_general);
                    holder.testResultTv.setText(String.format(mContext.getString(R.string.net_good), entity
                            .getBandwidth() + " mbps", mDefinition[1]));
                    break;
                default:
                    holder.testResultImg.setImageResource(R.drawable.net_bad);
                    holder.testResultTv.setText(String.format(mContext.getString(R.string.net_good), entity
                            .getBandwidth() + " mbps", mDefinition[0]));
                    break;
            }

        } else {
            holder.testResultTv.setVisibility(View.GONE);
            holder.testResultLayout.setVisibility(View.GONE);
            holder.bottomPressTips.setVisibility(View.GONE);
        }
        holder.serverName.setText(entity.getName());
        return view;
    }

    public int getmClickPostion() {
        return mClickPostion;
    }

    public List<ServerEntity> getmData() {
        return mData;
    }

    public int getmSelectPostion() {
        return mSelectPostion;
    }

    public void setmClickPostion(int mClickPostion) {
        this.mClickPostion = mClickPostion;
    }

    public void setmData(List<ServerEntity> mData) {
        this.mData = mData;
        notifyDataSetChanged();
    }

    /**
     * Redraws only when the position actually changes.
     */
    public void setmSelectPostion(int mSelectPostion) {
        if (this.mSelectPostion != mSelectPostion) {
            this.mSelectPostion = mSelectPostion;
            notifyDataSetChanged();
        }
    }
}

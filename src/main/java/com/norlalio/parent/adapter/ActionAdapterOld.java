/*
 * Shows a mixed list whose elements may be ActionDtoOld, ActionDtoType2 or ActionDto3, all in the
 * same row_action_list layout. onBindViewHolder picks a bindData overload with instanceof checks.
 * When isClickable is set, it also attaches a listener that marks the element read and opens
 * ActionDetailActivity with the element and a numeric type code. isClickable also changes how
 * ActionDtoOld rows are filled: when false they show the detail text and a fixed label from
 * dateList, and when true they hide the detail and show the current time. Elements of any other
 * type get no text from this adapter.
 */
package com.norlalio.parent.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.norlalio.parent.R;
import com.norlalio.parent.activity.ActionDetailActivity;
import com.norlalio.parent.dto.ActionDto3;
import com.norlalio.parent.dto.ActionDtoOld;
import com.norlalio.parent.dto.ActionDtoType2;
import com.norlalio.parent.util.DateUtils;
import com.norlalio.parent.util.NotificationUtil;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class ActionAdapterOld extends RecyclerView.Adapter<ActionAdapterOld.ActionViewHolder> {
    private static final String TAG = ActionAdapterOld.class.getSimpleName();


    private Context context;
    private RelativeLayout rootLayout;
    /**
     * Elements are held as Object and told apart by instanceof at bind time and click time.
     * updateReadFlag changes them in place.
     */
    private List<Object> list;

    private boolean isClickable;

    /**
     * Holds three fixed labels that are read by position only for non-clickable ActionDtoOld rows,
     * so that path has labels for positions 0 to 2.
     */
    private List<String> dateList;

    NotificationUtil notificationUtil;

    public ActionAdapterOld(Context context, RelativeLayout rootLayout, List<Object> list, boolean isClickable) {
        notificationUtil = new NotificationUtil(context);
        this.context = context;
        this.rootLayout = rootLayout;
        this.list = list;
        this.isClickable = isClickable;
        dateList = new ArrayList<>();
        addlistItem();
    }

    private void addlistItem() {
        dateList.add("22 Sep 2016");
        dateList.add("29 July 2016");
        dateList.add("01 July 2016");

    }

    /**
     * Delegates to the base class, which returns 0 for every position, so all rows share one view
     * type and one layout.
     */
    @Override
    public int getItemViewType(int position) {
        return super.getItemViewType(position);
    }

    @Override
    public ActionAdapterOld.ActionViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View rootView = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_action_list, parent, false);
        return new ActionAdapterOld.ActionViewHolder(rootView);
    }


    @SuppressWarnings("ResourceType")
    @Override
    public void onBindViewHolder(ActionAdapterOld.ActionViewHolder holder, final int position) {
        printLog("OnBindViewHlder Called");
        if (list.get(position) instanceof ActionDtoOld) {
            ActionDtoOld dto = (ActionDtoOld) list.get(position);
            printLog("Action Dto 1" + dto);
            // Non-clickable rows use the overload that takes the position, so their time text
            // comes from dateList. Clickable rows use the overload that shows the current time.
            if (!isClickable) {
                bindData((ActionDtoOld) dto, holder, position);
            } else {
                bindData((ActionDtoOld) dto, holder);
            }

        } else if (list.get(position) instanceof ActionDtoType2) {
            ActionDtoType2 dto = (ActionDtoType2) list.get(position);
            printLog("Action Dto 2" + dto);
            bindData(dto, holder);
        } else if (list.get(position) instanceof ActionDto3) {
            ActionDto3 dto = (ActionDto3) list.get(position);
            printLog("Action Dto 3" + dto);
            bindData(dto, holder);
            // Any nonzero read value gives true before the background is set.
            boolean flag = isRead(dto.getIsRead());
            changeBackgound(flag, holder.linearLayout);
        }
        // The position is captured when the row is bound, so a click acts on the element that sat
        // at that index at bind time.
        if (isClickable) {
            holder.linearLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    startActivityForAction(list.get(position), position);
                }
            });
        }
    }

    /**
     * Maps the element's class to a type code: 1 for ActionDtoOld, 2 for ActionDtoType2, 3 for
     * ActionDto3, and 0 if none matches. The code is sent as "type_of_action" next to the element
     * under "data_ofACtion". Each matching branch first sets the element's read flag to 1. The DTO
     * types must be Parcelable or Serializable for these putExtra calls to compile.
     */
    private void startActivityForAction(Object obj, int position) {
        Intent intent = new Intent(context, ActionDetailActivity.class);
        int type = 0;
        if (obj instanceof ActionDtoOld) {
            updateReadFlag(position, obj);
            type = 1;
            ActionDtoOld actionDto = (ActionDtoOld) obj;
            intent.putExtra("data_ofACtion", actionDto);
            printLog("ActionExtra" + actionDto);
        } else if (obj instanceof ActionDtoType2) {
            updateReadFlag(position, obj);
            type = 2;
            ActionDtoType2 actionDto = (ActionDtoType2) obj;
            intent.putExtra("data_ofACtion", actionDto);
            printLog("ActionExtra" + actionDto);
        } else if (obj instanceof ActionDto3) {
            updateReadFlag(position, obj);
            type = 3;
            ActionDto3 actionDto = (ActionDto3) obj;
            intent.putExtra("data_ofACtion", actionDto);
            printLog("ActionExtra" + actionDto);
        }
        intent.putExtra("type_of_action", type);
        context.startActivity(intent);
    }

    /**
     * For clickable ActionDtoOld rows, the detail view is hidden and the time shows the current
     * system time. The detail text is still set, so it is ready if the view is shown again.
     */
    private void bindData(ActionDtoOld actionDto, ActionViewHolder viewHolder) {
        viewHolder.title.setText(actionDto.getTitle());
        if (!isClickable) {
            viewHolder.contan.setVisibility(View.VISIBLE);
        } else {
            viewHolder.contan.setVisibility(View.GONE);
            viewHolder.notificationTime.setText("" + getTime());
        }
        viewHolder.contan.setText(actionDto.getContain());

    }

    /**
     * In the non-clickable case the detail stays visible and the time label comes from dateList at
     * posi.
     */
    private void bindData(ActionDtoOld actionDto, ActionViewHolder viewHolder, int posi) {
        viewHolder.title.setText(actionDto.getTitle());
        if (!isClickable) {
            viewHolder.contan.setVisibility(View.VISIBLE);
            viewHolder.notificationTime.setText(dateList.get(posi));
        } else {
            viewHolder.contan.setVisibility(View.GONE);
            viewHolder.notificationTime.setText("" + getTime());
        }
        viewHolder.contan.setText(actionDto.getContain());
    }

    /**
     * ActionDtoType2 and ActionDto3 rows show their detail and the current time. The visibility of
     * the detail view is not set here, so the row keeps whatever visibility it already had.
     */
    private void bindData(ActionDtoType2 dto, ActionViewHolder viewHolder) {
        viewHolder.title.setText(dto.getTitle());
        viewHolder.contan.setText(dto.getContain());
        viewHolder.notificationTime.setText("" + getTime());

    }

    private void bindData(ActionDto3 dto, ActionViewHolder viewHolder) {
        viewHolder.title.setText(dto.getTitle());
        viewHolder.contan.setText(dto.getContain());
        viewHolder.notificationTime.setText("" + getTime());
    }

    /**
     * Sets white_color whatever the value of flag.
     */
    private void changeBackgound(boolean flag, LinearLayout linearLayout) {
        linearLayout.setBackgroundColor(ContextCompat.getColor(context, R.color.white_color));

    }

    /**
     * Any nonzero value, not only 1, counts as read.
     */
    private boolean isRead(int flag) {
        return flag == 0 ? false : true;
    }

    /**
     * Reads the element again from the list at posi and sets its read flag to 1. The instanceof
     * checks on object choose the cast, so object and the element at posi must be the same class,
     * as they are when startActivityForAction passes list.get(position).
     */
    private void updateReadFlag(int posi, Object object) {
        if (object instanceof ActionDtoOld) {
            ((ActionDtoOld) list.get(posi)).setIsRead(1);
        } else if (object instanceof ActionDtoType2) {
            ((ActionDtoType2) list.get(posi)).setIsRead(1);
        } else if (object instanceof ActionDto3) {
            ((ActionDto3) list.get(posi)).setIsRead(1);
        }
    }

    /**
     * Formats DateUtils.getSystemDate() as weekday, day, month, year and 12-hour time with AM/PM.
     * No Locale is passed, so weekday and month names follow the device's default locale.
     */
    private String getTime() {
        DateFormat dateFormat = new SimpleDateFormat("EEE, d MMM yyyy hh:mm aaa");
        Date date = DateUtils.getSystemDate();
        return dateFormat.format(date);
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    /**
     * Being static, the holder has no link to the adapter, and the adapter reads its view fields
     * directly.
     */
    public static class ActionViewHolder extends RecyclerView.ViewHolder {
        private LinearLayout linearLayout;
        private TextView title, contan, notificationTime;

        public ActionViewHolder(View itemView) {
            super(itemView);
            linearLayout = (LinearLayout) itemView.findViewById(R.id.rootLayout);
            title = (TextView) itemView.findViewById(R.id.action_title_tv);
            contan = (TextView) itemView.findViewById(R.id.action_contain_tv);
            notificationTime = (TextView) itemView.findViewById(R.id.action_time_tv);
        }
    }

    private void printLog(String message) {
    }

}

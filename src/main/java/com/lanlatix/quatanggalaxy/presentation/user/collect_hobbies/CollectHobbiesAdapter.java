/*
 * Turns one mixed list into a RecyclerView of hobby group rows (HobbyItem2) and answer rows
 * (HobbyItem), each showing either the name or the alternative name depending on the language
 * index. getItemViewType tells the two kinds apart by class, onCreateViewHolder inflates a layout
 * for each type, and onBindViewHolder paints the row state and attaches click listeners. Clicks
 * change the item objects in place, repaint the bound views directly without notifying the
 * adapter, and report each change to the HobbyListener. The list is the caller's own object, so
 * its order and contents decide what is shown.
 */
package com.lanlatix.quatanggalaxy.presentation.user.collect_hobbies;

import android.graphics.Paint;
import android.graphics.Rect;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.lanlatix.quatanggalaxy.R;
import com.lanlatix.quatanggalaxy.common.AppUtils;

import java.util.ArrayList;

public class CollectHobbiesAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Holds both HobbyItem2 and HobbyItem objects; the constructor keeps the caller's list itself,
     * so edits made elsewhere appear once the adapter is notified.
     */
    private ArrayList<Object> items;
    /**
     * Receives every expand and toggle event; it is not null-checked, so a null listener fails at
     * the first click.
     */
    private HobbyListener listener;

    public CollectHobbiesAdapter(ArrayList<Object> items, HobbyListener listener) {
        this.items = items;
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Type 0 gets the group layout; types 1 and 2 both get the same answer layout and
        // AnswerViewHolder.
        if (viewType == 0) {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.account_interested_item, parent, false);
            return new GroupViewHolder(v);
        } else {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.interested_anwer_item, parent, false);
            return new AnswerViewHolder(v);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The type is recomputed here, so answer rows have their text measured again on every
        // bind.
        int type = getItemViewType(position);
        switch (type) {
            case 0: {
                HobbyItem2 item = (HobbyItem2) items.get(position);
                GroupViewHolder groupViewHolder = (GroupViewHolder) holder;

                // Language index 0 shows getName; any other index shows getAltName.
                if (AppUtils.getLanguageIndex() == 0)
                    groupViewHolder.title.setText(item.getName());
                else {
                    groupViewHolder.title.setText(item.getAltName());
                }

                // For groups, checked drives the background, text colour and checkbox image, while
                // selected (below) only decides whether the arrow shows.
                if (item.isChecked()) {
                    groupViewHolder.background.setBackgroundResource(R.drawable.radius_select_interested);
                    groupViewHolder.title.setTextColor(groupViewHolder.title.getResources().getColor(R.color.color_ffffff));
                    groupViewHolder.checkbox.setImageResource(R.drawable.gg_interested_ic_check_box_normal);
                } else {
                    groupViewHolder.background.setBackgroundResource(R.drawable.radius_unselect_interested);
                    groupViewHolder.title.setTextColor(groupViewHolder.title.getResources().getColor(R.color.color252525));
                    groupViewHolder.checkbox.setImageResource(R.drawable.gg_interested_ic_check_box);
                }

                // An unselected group hides its arrow with GONE, so it cannot be tapped and the
                // arrow listener below only fires for selected groups.
                if (!item.isSelected())
                    groupViewHolder.arrow.setVisibility(View.GONE);
                else {
                    groupViewHolder.arrow.setVisibility(View.VISIBLE);
                }

                // Two flags pick among four arrow images: expanded chooses up or down, and checked
                // chooses the active or the plain variant.
                if (item.isExpanded()) {
                    if (item.isChecked()) {
                        groupViewHolder.arrow.setImageResource(R.drawable.ic_gg_interested_ic_arr_up_active);
                    } else {
                        groupViewHolder.arrow.setImageResource(R.drawable.ic_gg_interested_ic_arr_up);
                    }
                } else {
                    if (item.isChecked()) {
                        groupViewHolder.arrow.setImageResource(R.drawable.ic_gg_interested_ic_arr_down_active);
                    } else {
                        groupViewHolder.arrow.setImageResource(R.drawable.ic_gg_interested_ic_arr_down);
                    }
                }

                // Listeners are reattached on every bind and capture this item and holder, so a
                // recycled holder never acts on the item it showed before.
                groupViewHolder.background.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        // Tapping the row body expands or collapses only a selected group. The
                        // flag is flipped before onItemToggled, so the listener gets the new
                        // state: a collapsed group reports true.
                        if (item.isSelected()) {
                            item.setExpanded(!item.isExpanded());
                            listener.onItemToggled(item, item.isExpanded());

                            if (item.isExpanded()) {
                                if (item.isChecked()) {
                                    groupViewHolder.arrow.setImageResource(R.drawable.ic_gg_interested_ic_arr_up_active);
                                } else {
                                    groupViewHolder.arrow.setImageResource(R.drawable.ic_gg_interested_ic_arr_up);
                                }
                            } else {
                                if (item.isChecked()) {
                                    groupViewHolder.arrow.setImageResource(R.drawable.ic_gg_interested_ic_arr_down_active);
                                } else {
                                    groupViewHolder.arrow.setImageResource(R.drawable.ic_gg_interested_ic_arr_down);
                                }
                            }
                        }
                    }
                });
                // Flips checked and repaints background, text colour, checkbox and arrow in place;
                // the arrow keeps its up or down direction and only switches between active and
                // plain.
                groupViewHolder.checkbox.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        if (!item.isChecked()) {
                            item.setChecked(true);
                            groupViewHolder.background.setBackgroundResource(R.drawable.radius_select_interested);
                            groupViewHolder.title.setTextColor(groupViewHolder.title.getResources().getColor(R.color.color_ffffff));
                            groupViewHolder.checkbox.setImageResource(R.drawable.gg_interested_ic_check_box_normal);
                            if (item.isExpanded()) {
                                groupViewHolder.arrow.setImageResource(R.drawable.ic_gg_interested_ic_arr_up_active);
                            } else {
                                groupViewHolder.arrow.setImageResource(R.drawable.ic_gg_interested_ic_arr_down_active);
                            }
                        } else {
                            item.setChecked(false);
                            groupViewHolder.background.setBackgroundResource(R.drawable.radius_unselect_interested);
                            groupViewHolder.title.setTextColor(groupViewHolder.title.getResources().getColor(R.color.color252525));
                            groupViewHolder.checkbox.setImageResource(R.drawable.gg_interested_ic_check_box);
                            if (item.isExpanded()) {
                                groupViewHolder.arrow.setImageResource(R.drawable.ic_gg_interested_ic_arr_up);
                            } else {
                                groupViewHolder.arrow.setImageResource(R.drawable.ic_gg_interested_ic_arr_down);
                            }
                        }
                        // Reports the group name with isChecked and isGroupAction both true in
                        // either direction of the flip; the new state is only available from
                        // item.isChecked().
                        listener.onAnswerToggled(item.getName(), true, true);
                    }
                });

                // Toggles expansion without testing isSelected; the arrow is reachable only when
                // the bind above made it visible.
                groupViewHolder.arrow.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        item.setExpanded(!item.isExpanded());
                        listener.onItemToggled(item, item.isExpanded());
                        if (item.isExpanded()) {
                            groupViewHolder.arrow.setImageResource(item.isChecked() ? R.drawable.ic_gg_interested_ic_arr_up_active : R.drawable.ic_gg_interested_ic_arr_up);
                        } else {
                            groupViewHolder.arrow.setImageResource(item.isChecked() ? R.drawable.ic_gg_interested_ic_arr_down_active : R.drawable.ic_gg_interested_ic_arr_down);
                        }
                    }
                });

                break;
            }
            case 1:
            case 2: {
                // Types 1 and 2 bind identically; the type only keeps wide and narrow answer rows
                // in separate RecyclerView recycling pools.
                HobbyItem item = (HobbyItem) items.get(position);

                AnswerViewHolder answerViewHolder = (AnswerViewHolder) holder;
                if (AppUtils.getLanguageIndex() == 0)
                    answerViewHolder.title.setText(item.getName());
                else {
                    answerViewHolder.title.setText(item.getAltName());
                }
                // Answer rows use the selected flag for their look, whereas group rows use
                // checked.
                if (item.isSelected()) {
                    answerViewHolder.background.setBackgroundResource(R.drawable.radius_select_interested);
                    answerViewHolder.title.setTextColor(answerViewHolder.title.getResources().getColor(R.color.color_ffffff));
                    answerViewHolder.icon.setImageResource(R.drawable.gg_interested_ic_check_box_normal);
                } else {
                    answerViewHolder.background.setBackgroundResource(R.drawable.radius_unselect_interested);
                    answerViewHolder.title.setTextColor(answerViewHolder.title.getResources().getColor(R.color.color252525));
                    answerViewHolder.icon.setImageResource(R.drawable.gg_interested_ic_check_box);
                }

                answerViewHolder.background.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        // Each tap flips selected, repaints the row, and reports the name with
                        // isGroupAction false and isChecked equal to the new state.
                        if (!item.isSelected()) {
                            item.setSelected(true);
                            answerViewHolder.background.setBackgroundResource(R.drawable.radius_select_interested);
                            answerViewHolder.title.setTextColor(answerViewHolder.title.getResources().getColor(R.color.color_ffffff));
                            answerViewHolder.icon.setImageResource(R.drawable.gg_interested_ic_check_box_normal);
                            listener.onAnswerToggled(item.getName(), false, true);
                        } else {
                            item.setSelected(false);
                            answerViewHolder.background.setBackgroundResource(R.drawable.radius_unselect_interested);
                            answerViewHolder.title.setTextColor(answerViewHolder.title.getResources().getColor(R.color.color252525));
                            answerViewHolder.icon.setImageResource(R.drawable.gg_interested_ic_check_box);
                            listener.onAnswerToggled(item.getName(), false, false);
                        }
                    }
                });

                break;
            }
        }
    }

    // 0 = group row; answers are 1, or 2 when their text is wider than the item width
    @Override
    public int getItemViewType(int position) {
        // Group rows return 0 without any measuring.
        if (isGroup(position))
            return 0;
        else {
            HobbyItem item = (HobbyItem) items.get(position);
            // Measures the name at text size 14 in raw pixels, as Paint applies no density
            // scaling, then compares it with itemWidth. Example: bounds 120 wide with itemWidth
            // 100 gives 2; exactly 100 gives 1, because the test is strict.
            Paint textPaint = new Paint();
            textPaint.setTextSize(14);
            Rect bounds = new Rect();
            textPaint.getTextBounds(item.getName(), 0, item.getName().length(), bounds);
            int width = bounds.width();
            if (width > CollectHobbiesActivity.itemWidth)
                return 2;
            return 1;
        }
    }

    private boolean isGroup(int position) {
        // Only the class is checked; every entry that is not a HobbyItem2 is cast to HobbyItem, so
        // the list must hold only these two classes.
        return items.get(position) instanceof HobbyItem2;
    }

    /**
     * Looks up the answer row's title, check icon and background once, when the view is inflated.
     */
    public static class AnswerViewHolder extends RecyclerView.ViewHolder {
        TextView title;
        ImageView icon;
        LinearLayout background;

        public AnswerViewHolder(View itemView) {
            super(itemView);
            title = itemView.findViewById(R.id.tvAnswer);
            icon = itemView.findViewById(R.id.im_answer);
            background = itemView.findViewById(R.id.bg_interested_item);
        }
    }

    /**
     * The group layout reuses the tvAnswer, bg_interested_item and im_answer ids; here im_answer
     * is the expand arrow and im_checkbox is the checkbox.
     */
    public static class GroupViewHolder extends RecyclerView.ViewHolder {
        TextView title;
        ImageView arrow;
        ImageView checkbox;
        LinearLayout background;

        public GroupViewHolder(View itemView) {
            super(itemView);
            title = itemView.findViewById(R.id.tvAnswer);
            background = itemView.findViewById(R.id.bg_interested_item);
            arrow = itemView.findViewById(R.id.im_answer);
            checkbox = itemView.findViewById(R.id.im_checkbox);
        }
    }
}

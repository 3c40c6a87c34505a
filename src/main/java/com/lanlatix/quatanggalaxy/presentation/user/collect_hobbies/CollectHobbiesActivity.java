package com.lanlatix.quatanggalaxy.presentation.user.collect_hobbies;

import android.content.Intent;
import android.os.Bundle;
import android.widget.Button;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lanlatix.quatanggalaxy.R;
import com.lanlatix.quatanggalaxy.data.model.CategoryInfo;
import com.lanlatix.quatanggalaxy.presentation.common.BaseActivity;
import com.lanlatix.quatanggalaxy.presentation.user.login.UserLoginSuccessActivity;
import com.lanlatix.quatanggalaxy.presentation.user.profile.ProfilePresenter;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * The hobbies screen: the user's hobbies by group (a group opens to show its hobbies, its box picks
 * them all), saved with Confirm. Opened for a new account ("is_show_hobby_view_first", which goes
 * on to the welcome screen), from the main screen (request 99) and from the profile form (request 1).
 */
public class CollectHobbiesActivity extends BaseActivity implements CollectHobbiesView, HobbyListener {
    /** Widest hobby name, in pixels of 14-px text, that still shares a row. */
    public static int itemWidth = 120;

    private final ArrayList<Object> items = new ArrayList<>();
    private final Map<HobbyItem2, List<HobbyItem>> groups = new LinkedHashMap<>();
    private final Set<String> chosen = new LinkedHashSet<>();
    private CollectHobbiesAdapter adapter;
    private ProfilePresenter presenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_collect_hobbies);
        RecyclerView list = findViewById(R.id.rvHobbies);
        list.setLayoutManager(new LinearLayoutManager(this));
        adapter = new CollectHobbiesAdapter(items, this);
        list.setAdapter(adapter);
        Button confirm = findViewById(R.id.btnConfirm);
        confirm.setOnClickListener(v -> save());
        presenter = new ProfilePresenter(this, (CollectHobbiesView) this);
        showLoadingDialog();
        presenter.loadUserHobbies();
    }

    @Override
    public void showHobbies(List<CategoryInfo> hobbies) {
        dismissLoadingDialog();
        if (hobbies == null) {
            return;
        }
        for (CategoryInfo hobby : hobbies) {
            HobbyItem2 group = groupOf(hobby.getParentName());
            groups.get(group).add(new HobbyItem(hobby.getCategoryName(), hobby.getCategoryNameEN(), hobby.isChosen()));
            if (hobby.isChosen()) {
                chosen.add(hobby.getCategoryName());
            }
        }
        for (Map.Entry<HobbyItem2, List<HobbyItem>> group : groups.entrySet()) {
            group.getKey().setChecked(allSelected(group.getValue()));
            items.add(group.getKey());
        }
        adapter.notifyDataSetChanged();
    }

    private HobbyItem2 groupOf(String parentName) {
        for (HobbyItem2 group : groups.keySet()) {
            if (group.getName().equals(parentName == null ? "other" : parentName)) {
                return group;
            }
        }
        HobbyItem2 group = new HobbyItem2(parentName, parentName, false, false, true);
        groups.put(group, new ArrayList<>());
        return group;
    }

    private static boolean allSelected(List<HobbyItem> hobbies) {
        for (HobbyItem hobby : hobbies) {
            if (!hobby.isSelected()) {
                return false;
            }
        }
        return !hobbies.isEmpty();
    }

    @Override
    public void onItemToggled(HobbyItem2 item, boolean expanded) {
        int at = items.indexOf(item) + 1;
        List<HobbyItem> hobbies = groups.get(item);
        if (expanded) {
            items.addAll(at, hobbies);
        } else {
            items.removeAll(hobbies);
        }
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onAnswerToggled(String answer, boolean isChecked, boolean isGroupAction) {
        if (isChecked) {
            // a group's box: all its hobbies follow it
            for (Map.Entry<HobbyItem2, List<HobbyItem>> group : groups.entrySet()) {
                if (group.getKey().getName().equals(answer)) {
                    for (HobbyItem hobby : group.getValue()) {
                        hobby.setSelected(group.getKey().isChecked());
                        pick(hobby.getName(), hobby.isSelected());
                    }
                }
            }
            adapter.notifyDataSetChanged();
        } else {
            pick(answer, isGroupAction);
        }
    }

    private void pick(String name, boolean selected) {
        if (selected) {
            chosen.add(name);
        } else {
            chosen.remove(name);
        }
    }

    private void save() {
        presenter.saveHobbies(new ArrayList<>(chosen));
        // the profile form (request 1) reads the picked names in both languages back
        ArrayList<String> names = new ArrayList<>(chosen);
        ArrayList<String> englishNames = new ArrayList<>();
        for (List<HobbyItem> hobbies : groups.values()) {
            for (HobbyItem hobby : hobbies) {
                if (chosen.contains(hobby.getName())) {
                    englishNames.add(hobby.getAltName());
                }
            }
        }
        setResult(RESULT_OK, new Intent().putStringArrayListExtra("collect_hobbies_list", names)
                .putStringArrayListExtra("collect_hobbies_list_eng", englishNames));
        if (getIntent().getBooleanExtra("is_show_hobby_view_first", false)) {
            Intent main = new Intent(this, UserLoginSuccessActivity.class);
            main.putExtra("USER_INFO", getIntent().getSerializableExtra("USER_INFO"));
            main.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(main);
        }
        finish();
    }
}

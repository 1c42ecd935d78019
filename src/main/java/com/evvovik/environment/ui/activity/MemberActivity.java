/*
 * Shows the discussion room's members in a list and closes on the back view. The list comes only
 * from the intent extra; nothing is loaded here.
 */
package com.evvovik.environment.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.evvovik.environment.adapter.MemberAdapter;
import com.evvovik.environment.base.BaseActivity;
import com.evvovik.environment.bean.UserBean;

import java.util.ArrayList;
import java.util.List;

import plus.H5009A411.R;

/**
 * Member list of the discussion room, from the "member" extra (a List of UserBean).
 */
public class MemberActivity extends BaseActivity {

    @Override
    @SuppressWarnings("unchecked")
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_member);
        // The cast is unchecked; an extra of another list type only fails later, when the adapter
        // reads its items.
        List<UserBean> members = (List<UserBean>) getIntent().getSerializableExtra("member");
        // A missing extra becomes an empty list, so the adapter never gets null and the screen
        // shows no rows.
        if (members == null) {
            members = new ArrayList<>();
        }
        ListView memberList = findViewById(R.id.member_list);
        memberList.setAdapter(new MemberAdapter(this, members));
        // Back only finishes this screen; the caller's state is untouched.
        findViewById(R.id.rl_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }
}

/*
 * Lists stored users and lets the user pick one as the current user. A pick saves the user's id
 * under DefaultUserid in the "sp" preferences, sets it on MyApp and finishes with RESULT_OK. The
 * list starts empty and is loaded from the DAO in onResume, so it is also reloaded after
 * AddUserActivity returns.
 */
package com.drarebex.food;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.drarebex.food.adapter.UserAdapter;
import com.drarebex.food.application.MyApp;
import com.drarebex.food.dao.DAOFactory;
import com.drarebex.food.dao.User_InfoDAO;
import com.drarebex.food.entity.UserInfo;
import com.drarebex.food.relative.NoScrollListView;
import com.drarebex.food.relative.PopupWindow_Edit;
import com.util.ActionBar.OnBackAction;
import com.util.ActionBar.zdyActionBar;

import java.util.ArrayList;
import java.util.List;

public class UsersActivity extends Activity {
    private final User_InfoDAO user_InfoDAO = DAOFactory.getUserInfoDAOInstance();
    private NoScrollListView userListView;
    private UserAdapter listAdapter;
    private View adduser;
    /**
     * The item click reads this field by position, so it must hold the same list the adapter
     * shows; ListView() swaps both together.
     */
    private List<UserInfo> userList = new ArrayList<>();
    private final PopupWindow_Edit pop_edit = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_users);
        init();

    }

    private void init() {
        userListView = (NoScrollListView) findViewById(R.id.userListView);
        adduser = findViewById(R.id.adduser);

        listAdapter = new UserAdapter(this, userList);
        userListView.setAdapter(listAdapter);
        userListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                UserInfo selectedUser = userList.get(position);

                //////////////////////////////存储////////////////////////////
                SharedPreferences sharedPreferences = getSharedPreferences("sp", Context.MODE_PRIVATE);
                SharedPreferences.Editor editor = sharedPreferences.edit();
                editor.putInt("DefaultUserid", selectedUser.getId());
                editor.commit();
                //////////////////////////////存储////////////////////////////
                MyApp.setmUser(selectedUser);
                listAdapter.notifyDataSetChanged();

                Intent intent = new Intent();
                setResult(RESULT_OK, intent);
                finish();
            }
        });
        adduser.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setClass(UsersActivity.this, AddUserActivity.class);
                // Request code 15 is not examined in onActivityResult, which checks only the
                // result code.
                startActivityForResult(intent, 15);
            }
        });
        zdyActionBar actionbar = (zdyActionBar) findViewById(R.id.actionbar);
        actionbar.setHomeAction(new OnBackAction(this, R.mipmap.icon_back, 0));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Closes this screen with RESULT_OK only when the child activity finished with result code
        // 15.
        if (resultCode == 15) {
            setResult(RESULT_OK);
            finish();
        }
    }

    private void ListView() {
        // Replaces both this field and the adapter's list with a fresh query, keeping click
        // positions in step with the rows shown.
        userList = user_InfoDAO.queryAll(this);
        listAdapter.setmAppList(userList);
        listAdapter.notifyDataSetChanged();
    }

    @Override
    public void onResume() {
        super.onResume();
        ListView();
    }
}

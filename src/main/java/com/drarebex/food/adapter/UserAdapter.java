/*
 * Shows the stored user accounts as rows in a list and handles editing and deleting them. Each row
 * shows the user's saved avatar, or a female or male icon when that file cannot be decoded, along
 * with the name, a lock check and a highlight for the current user. Tapping the avatar opens the
 * edit screen. Tapping delete asks for confirmation, and for the password when the account is
 * locked, before removing the row and its database record. Deleting the current user makes the
 * first remaining user both the saved default in the "sp" preferences and MyApp's static current
 * user, which MyApp reads at startup.
 */
package com.drarebex.food.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckedTextView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.daimajia.swipe.SwipeLayout;
import com.drarebex.food.EditUserActivity;
import com.drarebex.food.R;
import com.drarebex.food.application.MyApp;
import com.drarebex.food.dao.DAOFactory;
import com.drarebex.food.dao.User_InfoDAO;
import com.drarebex.food.entity.UserInfo;
import com.drarebex.food.relative.PopupWindow_Dialog;
import com.drarebex.food.relative.PopupWindow_Edit;
import com.util.Bitmap.BitmapUtil;

import java.util.List;

public class UserAdapter extends BaseAdapter {

    private final Activity mContext;
    private List<UserInfo> mAppList;
    private final LayoutInflater mInflater;
    private buttonViewHolder holder;
    /**
     * Shared by both click listeners for the whole-table query and the delete by id.
     */
    private final User_InfoDAO user_InfoDAO = DAOFactory.getUserInfoDAOInstance();
    /**
     * Held at adapter level so the inner confirm listener can dismiss it; each delete click
     * replaces it with a new dialog.
     */
    private PopupWindow_Dialog menuWindow;


    private String inputPassword;
    private final Intent intent = new Intent();

    public UserAdapter(Activity mContext, List<UserInfo> mAppList) {

        this.mContext = mContext;
        this.mAppList = mAppList;
        mInflater = (LayoutInflater) this.mContext.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);

    }

    public void setmAppList(List<UserInfo> mAppList) {
        this.mAppList = mAppList;
    }

    @Override
    public int getCount() {
        // The row count comes straight from the list, so setmAppList must be followed by a
        // notifyDataSetChanged call for the view to see the new size.
        return mAppList.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the boxed position, not the UserInfo; callers that need the user read mAppList
        // themselves.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View view, ViewGroup parent) {

        if (view != null) {
            // A recycled row already carries its holder in its tag, so no findViewById lookups
            // repeat.
            holder = (buttonViewHolder) view.getTag();

        } else {

            view = mInflater.inflate(R.layout.item_list_login, null);
            holder = new buttonViewHolder();
            holder.img_btn = (ImageView) view.findViewById(R.id.imgIcon);
            holder.userName = (TextView) view.findViewById(R.id.userName);
            holder.lock = (CheckedTextView) view.findViewById(R.id.lock);
            holder.dele_btn = (LinearLayout) view.findViewById(R.id.dele_btn);
            holder.selectUserBg = (SwipeLayout) view.findViewById(R.id.selectUserBg);

            view.setTag(holder);
        }
        final UserInfo userInfo = mAppList.get(position);
        if (userInfo != null) {
            // The head-icon value is appended directly after "img" with no separator inside the
            // app's private files directory; decodeFile yields null when that file is missing or
            // unreadable, which triggers the fallback icons.
            Bitmap bm = BitmapFactory.decodeFile(mContext.getFilesDir().getPath() + "/img" + userInfo.getHeadIcon());
            if (bm != null) {
                holder.img_btn.setImageBitmap(BitmapUtil.ToRoundBitmap(bm));
            } else {
                // A sex of 0 selects the female icon; any other value selects the male icon.
                if (userInfo.getSex() == 0) {
                    holder.img_btn.setImageResource(R.drawable.female_icon3);
                } else {
                    holder.img_btn.setImageResource(R.drawable.male_icon3);
                }
            }
            holder.userName.setText(userInfo.getUserName());
            // Any non-zero lock value shows as checked, while the delete path asks for a password
            // only when lock equals exactly 1.
            holder.lock.setChecked(userInfo.getLock() != 0);

            // Listeners are rebuilt on every bind so a recycled row acts on its current position
            // rather than the one it was first created for.
            holder.dele_btn.setOnClickListener(new dele_btnListener(position));
            holder.img_btn.setOnClickListener(new img_btnListener(position));

            // With no current user the text colour is left untouched, so a recycled row keeps the
            // colour from its previous binding.
            if (MyApp.mUser != null) {
                if (MyApp.mUser.getId() == userInfo.getId()) {
                    holder.userName.setTextColor(mContext.getResources().getColor(R.color.colorPrimary));

                } else {
                    holder.userName.setTextColor(mContext.getResources().getColor(android.R.color.black));
                }
            }
        }
        return view;
    }

    public class buttonViewHolder {
        public ImageView img_btn;
        public TextView userName;
        public CheckedTextView lock;
        public LinearLayout dele_btn;
        public SwipeLayout selectUserBg;
    }

    class img_btnListener implements View.OnClickListener {
        private final int currentPosition;
        private PopupWindow_Edit pop_edit = null;

        img_btnListener(int currentPosition) {
            this.currentPosition = currentPosition;
        }

        @Override
        public void onClick(View v) {
            // The user is looked up by position at click time, from whatever list the adapter
            // holds then.
            UserInfo userInfo = mAppList.get(currentPosition);
            EditUserActivity.start(mContext, userInfo);
        }
    }

    /**
     * Captures the row's user when getView binds it; onClick removes the list entry at that
     * position and deletes that user's id from the database.
     */
    class dele_btnListener implements View.OnClickListener {
        private final int currentPosition;
        private final PopupWindow pop = null;
        private PopupWindow_Edit pop_edit = null;
        private UserInfo userInfo;

        dele_btnListener(int currentPosition) {
            this.currentPosition = currentPosition;
            userInfo = mAppList.get(this.currentPosition);

        }

        @Override
        public void onClick(View view) {

            // The count comes from the database, not the displayed list; with exactly one stored
            // user the delete is refused with a toast and no dialog opens.
            List<UserInfo> users = user_InfoDAO.queryAll(mContext);
            if (users.size() == 1) {
                Toast.makeText(mContext, mContext.getResources().getString(R.string.dele_alone), Toast.LENGTH_SHORT).show();
                return;
            }
            View.OnClickListener balanceClickListener = new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    // Closes the confirmation dialog for every button; only the confirm button
                    // goes on to delete.
                    menuWindow.dismiss();

                    if (view.getId() == R.id.btn_confirm) {

                        if (userInfo.getLock() == 1) {

                            View.OnClickListener setPassword = new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    pop_edit.dismiss();
                                    if (view.getId() == R.id.btn_confirm) {

                                        // The typed text must equal the stored password string
                                        // exactly; on a mismatch a toast is shown and nothing is
                                        // removed.
                                        if (pop_edit.getMessView().getText().toString().equals(userInfo.getPassword())) {
                                            // The delete order is: in-memory list by position,
                                            // then database by id. When it was the current user,
                                            // the first remaining user then becomes the saved
                                            // default and the app-wide current user.
                                            mAppList.remove(currentPosition);
                                            user_InfoDAO.deleteById(mContext, userInfo.getId());
                                            if (MyApp.mUser.getId() == userInfo.getId()) {
                                                // The table held at least two users when the click
                                                // began, so after this delete at least one remains
                                                // and index 0 exists.
                                                userInfo = user_InfoDAO.queryAll(mContext).get(0);
                                                SharedPreferences.Editor editor = mContext.getSharedPreferences("sp", Context.MODE_PRIVATE).edit();
                                                editor.putInt("DefaultUserid", userInfo.getId());
                                                // commit writes synchronously, so the new default id
                                                // is on disk before the app-wide user changes.
                                                editor.commit();
                                                MyApp.setmUser(userInfo);
                                            }
                                            notifyDataSetChanged();

                                        } else {
                                            Toast.makeText(mContext, mContext.getResources().getString(R.string.password_mistake), Toast.LENGTH_SHORT).show();
                                        }

                                    }

                                }
                            };
                            // The prompt starts with empty text; its confirm handler above
                            // performs the delete.
                            pop_edit = new PopupWindow_Edit(mContext, mContext.getResources().getString(R.string.login_password), "", setPassword);
                            // Both popups anchor to the activity's adduser view at bottom centre,
                            // so the hosting activity's layout must contain that id.
                            pop_edit.showAtLocation((View) mContext.findViewById(R.id.adduser), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);

                        } else {

                            mAppList.remove(currentPosition);
                            user_InfoDAO.deleteById(mContext, userInfo.getId());
                            if (MyApp.mUser.getId() == userInfo.getId()) {
                                userInfo = user_InfoDAO.queryAll(mContext).get(0);
                                SharedPreferences.Editor editor = mContext.getSharedPreferences("sp", Context.MODE_PRIVATE).edit();
                                editor.putInt("DefaultUserid", userInfo.getId());
                                editor.commit();
                                MyApp.setmUser(userInfo);
                            }
                        }
                        // Also runs right after the password popup is shown, before any password
                        // has been entered.
                        notifyDataSetChanged();

                    }
                }

            };
            menuWindow = new PopupWindow_Dialog(mContext, mContext.getResources().getString(R.string.dele), mContext.getResources().getString(R.string.dele_record), balanceClickListener);
            //显示窗口
            menuWindow.showAtLocation((View) mContext.findViewById(R.id.adduser), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0); //设置layout在PopupWindow中显示的位置

        }
    }

}

/*
 * Lets the user edit and save a free-text note for one day, given as a date string in the signDate
 * intent extra. View looks up the stored note for that date or builds an empty one. The confirm
 * action in the action bar writes the edited text back, inserting or updating depending on the
 * note's id.
 */
package com.drarebex.food;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.drarebex.food.application.MyApp;
import com.drarebex.food.dao.DAOFactory;
import com.drarebex.food.dao.NotesDAO;
import com.drarebex.food.entity.Notes;
import com.util.ActionBar.OnBackAction;
import com.util.ActionBar.zdyActionBar;

import java.text.ParseException;

/**
 * 编辑笔记类
 */
public class NotesActivity extends Activity{
    private final NotesDAO notesDAO = DAOFactory.getNotesDAOInstance();
	private EditText noteMessage;
    /**
     * The note being edited, shared between View, which loads or creates it, and ConfirmAction,
     * which saves it.
     */
    Notes notes;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_notes);
		init();
		View();
	}
	
	/**
	 * 初始化数据
	 */
	private void init(){
		zdyActionBar ab=(zdyActionBar)findViewById(R.id.actionbar);
		ab.setHomeAction(new OnBackAction(this, R.mipmap.icon_back,0));
		ab.addAction(new ConfirmAction());
		noteMessage=(EditText) findViewById(R.id.noteMessage);
	}

	/**
	 * 设置界面内容
	 */
	private void View(){
		String signDate=getIntent().getStringExtra("signDate");
		try {
            notes=notesDAO.QueryByDate(this,MyApp.defaultDF.parse(signDate));
            // When no note is stored for the day, a fresh Notes dated to the parsed day is used,
            // so saving it creates a new note.
            if (notes==null){
                notes=new Notes();
                notes.setNoteDate(MyApp.defaultDF.parse(signDate));
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }

         noteMessage.setText(notes.getNoteMessage()==null?"":notes.getNoteMessage());
	}
	
	private class ConfirmAction extends zdyActionBar.AbstractAction{
		public ConfirmAction() {
			super(R.mipmap.icon_confirm2,0);
		}
		@Override
		public void performAction(View view) {
			String message=noteMessage.getText().toString();
             notes.setNoteMessage(message);
            // An id of 0 marks a note that has not been stored yet, so it is inserted; any other
            // id is updated in place.
            if (notes.getId()==0){
                notesDAO.Insert(NotesActivity.this,notes);
            }else {
                notesDAO.Update(NotesActivity.this,notes);
            }
            Toast.makeText(NotesActivity.this,NotesActivity.this.getString(R.string.saveSucc),Toast.LENGTH_SHORT).show();
		}
	}
}

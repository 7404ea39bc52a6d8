package com.drarebex.food.entity;

import java.util.Date;

/**
 * One day's note of a user. Id is 0 until the note is stored.
 */
public class Notes {
	private int Id;
	private int UserId;
	private Date NoteDate;
	private String NoteMessage;

	public int getId() {
		return Id;
	}
	public void setId(int id) {
		Id = id;
	}
	public int getUserId() {
		return UserId;
	}
	public void setUserId(int userId) {
		UserId = userId;
	}
	public Date getNoteDate() {
		return NoteDate;
	}
	public void setNoteDate(Date noteDate) {
		NoteDate = noteDate;
	}
	public String getNoteMessage() {
		return NoteMessage;
	}
	public void setNoteMessage(String noteMessage) {
		NoteMessage = noteMessage;
	}
}

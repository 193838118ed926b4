/*
 * Plain holder filled through its setters; each field stays null until its setter runs, and
 * nothing here checks or rewrites the values.
 */
package com.dalriro.helpers;

/**
 * One video of the bundled list: its title, its YouTube link and the address of its preview image.
 */
public class VideoHelper {

	private String title;
	private String link;
	private String preview;

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getLink() {
		return link;
	}

	public void setLink(String link) {
		this.link = link;
	}

	public String getPreview() {
		return preview;
	}

	public void setPreview(String preview) {
		this.preview = preview;
	}
}

/*
 * Turns brace-wrapped emoji tokens in text into inline images, and measures, trims and deletes
 * text so that each known token counts as one unit. The single instance builds a token-to-image
 * table from two parallel arrays. The two checkContent methods scan text for '{'…'}' pairs, look
 * each one up in that table and lay an ImageSpan over the matches. getLength and cutLength apply
 * the same scan to work out a counted length and a cut point. delete and isDeletePng remove a
 * whole token at the cursor instead of one character.
 */
package com.garremex.xiaobao.util;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.Selection;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ImageSpan;
import android.widget.EditText;

import com.cl.util.CLDevice;
import com.garremex.xiaobao.R;
import com.garremex.xiaobao.busiunit.other.entity.Emoji;

import java.util.ArrayList;
import java.util.HashMap;

public class EmojiHelper {
	/**
	 * Created on the first getInstance call; delete reads this field directly rather than this.
	 */
	private static EmojiHelper emojiHelper;

	/**
	 * Static, but filled by the constructor; because there is only one instance, it is built once.
	 */
	private static ArrayList<Emoji> emojis;
	/**
	 * Keyed by the full token including braces; every scanning method looks up candidates here.
	 */
	private HashMap<String, Emoji> map;

	private EmojiHelper() {
		initEmoji();
	}

	public static EmojiHelper getInstance() {
		if (emojiHelper == null) {
			emojiHelper = new EmojiHelper();
		}
		return emojiHelper;
	}

	/**
	 * Returns the list the helper itself holds, so a caller that changes it changes it for every
	 * user.
	 */
	public ArrayList<Emoji> getEmojis() {
		return emojis;
	}

	/**
	 * Parallel to name: resources[i] is the image for name[i]. Instance field initializers run
	 * before the constructor body, so both arrays are filled by the time initEmoji reads them.
	 */
	int[] resources = new int[] { R.drawable.bq1, R.drawable.bq2,
			R.drawable.bq3, R.drawable.bq4, R.drawable.bq5, R.drawable.bq6,
			R.drawable.bq7, R.drawable.bq8, R.drawable.bq9, R.drawable.bq10,
			R.drawable.bq11, R.drawable.bq12, R.drawable.bq13,
			R.drawable.bq14, R.drawable.bq15, R.drawable.bq16,
			R.drawable.bq17, R.drawable.bq18, R.drawable.bq19,
			R.drawable.bq20, R.drawable.bq21, R.drawable.bq22,
			R.drawable.bq23, R.drawable.bq24, R.drawable.bq25,
			R.drawable.bq26, R.drawable.bq27, R.drawable.bq28,
			R.drawable.bq29, R.drawable.bq30, R.drawable.bq31,
			R.drawable.bq32, R.drawable.bq33, R.drawable.bq34,
			R.drawable.bq35, R.drawable.bq36, R.drawable.bq37,
			R.drawable.bq38, R.drawable.bq39, R.drawable.bq40,
			R.drawable.bq41, R.drawable.bq42, R.drawable.bq43,
			R.drawable.bq44, R.drawable.bq45, R.drawable.bq46,
			R.drawable.bq47, R.drawable.bq48, R.drawable.bq49,
			R.drawable.bq50, R.drawable.bq51, R.drawable.bq52,
			R.drawable.bq53, R.drawable.bq54, R.drawable.bq55 };
	/**
	 * Every token is exactly four chars, a brace, two characters and a brace. checkIsEmoji,
	 * isDeletePng, delete and the 3-per-token adjustments in getLength and cutLength all rely on
	 * that width.
	 */
	String[] name = new String[] { "{瞌睡}", "{大笑}", "{傻笑}", "{笑哭}",
			"{微笑}", "{笑咪}", "{笑汗}", "{笑死}", "{笑晕}", "{魔笑}", "{魔哭}",
			"{偷笑}", "{羞笑}", "{憨笑}", "{美味}", "{自得}", "{花痴}", "{得意}",
			"{坏笑}", "{平淡}", "{无语}", "{鄙视}", "{流汗}", "{叹气}", "{郁闷}",
			"{想死}", "{嘟嘴}", "{飞吻}", "{亲亲}", "{羞亲}", "{鬼脸}", "{调皮}",
			"{鬼笑}", "{心累}", "{害怕}", "{怒了}", "{发怒}", "{流泪}", "{衰神}",
			"{生气}", "{无奈}", "{奇怪}", "{惊讶}", "{惊吓}", "{皱眉}", "{睡觉}",
			"{发急}", "{龇牙}", "{哭泣}", "{呆楞}", "{发呆}", "{冷汗}", "{见鬼}",
			"{瞎眼}", "{瞪眼}" };

	private void initEmoji() {
		emojis = new ArrayList<Emoji>();
		map = new HashMap<String, Emoji>();
		// The count is fixed, so both arrays must hold at least 55 entries or this throws.
		for (int i = 0; i < 55; i++) {
			Emoji e = new Emoji(name[i], resources[i]);
			emojis.add(e);
			// A repeated name would put both entries in the list, but the map would keep only the
			// later one.
			map.put(name[i], e);
		}
	}

	/**
	 * Returns a copy of content with images over each known token. For "hi{微笑}!", '{' is at 2 and
	 * '}' at 5, emojiEnd becomes 6, substring(2,6) is "{微笑}", and the span covers 2..6. Unknown
	 * brace pairs stay as plain text.
	 */
	public SpannableStringBuilder checkContent(Context context, String content) {
		SpannableStringBuilder sb = new SpannableStringBuilder(content);

		int emojiStart = content.indexOf('{');

		while (emojiStart >= 0) {
			int emojiEnd = content.indexOf('}', emojiStart);
			// indexOf gives -1 when there is no '}', so a found brace is always past emojiStart
			// and greater than 0. The pre-increment turns emojiEnd into the exclusive end index
			// for substring and setSpan.
			if (emojiEnd > 0 && ++emojiEnd <= content.length()) {
				Emoji emoji = map.get(content.substring(emojiStart, emojiEnd));
				if (emoji != null) {
					sb.setSpan(getImageSpan(context, emoji), emojiStart,
							emojiEnd, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				}
				// Scanning resumes after the closing brace, whether or not the pair matched.
				emojiStart = content.indexOf('{', emojiEnd);

			} else {
				// With no closing brace left, this steps past the current '{' so the loop still
				// ends.
				emojiStart = content.indexOf('{', emojiStart + 1);
			}
		}

		return sb;

	}

	/**
	 * Same scan as the String version, but it spans text already in editable. checkContent must
	 * equal the editable's text starting at start, because each span is shifted by that offset.
	 */
	public void checkContent(Context context, Editable editable, int start,
			String checkContent) {
		int emojiStart = checkContent.indexOf('{');
		// A negative start is treated as 0, so spans are placed from the beginning of the
		// editable.
		int offset = start < 0 ? 0 : start;

		while (emojiStart >= 0) {
			int emojiEnd = checkContent.indexOf('}', emojiStart);
			if (emojiEnd > 0 && ++emojiEnd <= checkContent.length()) {
				Emoji emoji = map.get(checkContent.substring(emojiStart,
						emojiEnd));
				if (emoji != null) {
					editable.setSpan(getImageSpan(context, emoji), offset
							+ emojiStart, offset + emojiEnd,
							Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				}
				emojiStart = checkContent.indexOf('{', emojiEnd);

			} else {
				emojiStart = checkContent.indexOf('{', emojiStart + 1);
			}
		}

	}

	/**
	 * 获取图片信息
	 * 
	 * @param emoji
	 * @return
	 */
	private ImageSpan getImageSpan(Context c, Emoji emoji) {
		// Builds a new drawable and span on every call. A Drawable's bounds start empty, so
		// without setBounds the image would have no size; 21dp is turned into pixels for the
		// current screen.
		Drawable d = c.getResources().getDrawable(emoji.getResources());
		d.setBounds(0, 0, CLDevice.getScreen().convertDipToPx(21),
				CLDevice.getScreen().convertDipToPx(21));
		ImageSpan imageSpan = new ImageSpan(d);
		return imageSpan;
	}

	/**
	 * 检查是否为图标
	 * 
	 * @return
	 */
	public boolean checkIsEmoji(String content) {
		// Only a four-char string can match, which, given the width of every name, means an exact
		// match with a token.
		boolean delete = false;
		if (content.length() == 4) {
			for (String nameP : name) {
				delete = content.contains(nameP);
				if (delete)
					break;
			}
		}
		return delete;
	}

	/**
	 * 获取长度
	 * 
	 * @param content
	 * @return
	 */
	public int getLength(String content) {
		// Counts each known token as one unit. For "a{微笑}b", the length 6 drops by 3 to 3.
		int len = content.length();
		int start = content.indexOf('{');

		while (start >= 0) {
			// When no '}' follows, indexOf gives -1 and end becomes 0, which selects the else
			// branch.
			int end = content.indexOf('}', start) + 1;
			if (end > 0) {
				Emoji emoji = map.get(content.substring(start, end));
				if (emoji != null) {
					len -= 3;
				}
				start = content.indexOf('{', end);

			} else {
				start = content.indexOf('{', start + 1);
			}
		}
		// Also subtracts one for each char whose value is 55357.
		return len - checkUnicode(content);
	}

	/**
	 * 获取计算字符长度超过140的截点
	 * 
	 * @param content
	 * @return
	 */
	public int cutLength(String content) {
		// Returns the index at which to cut content so that its counted length, by getLength's
		// rules, is 140. Content of 140 chars or fewer returns its own length. For 150 chars with
		// "{微笑}" at index 10, the cut moves from 140 to 143.
		int len = content.length();

		if (len > 140) {
			len = 140;
			int start = content.indexOf('{');

			while (start >= 0) {
				// Tokens that start at or beyond the current cut do not add to it, so the scan
				// stops there.
				if (start < len) {
					int end = content.indexOf('}', start) + 1;
					if (end > 0) {
						Emoji emoji = map.get(content.substring(start, end));
						if (emoji != null) {
							len += 3;

						}

						start = content.indexOf('{', end);

					} else {
						start = content.indexOf('{', start + 1);
					}
				} else {
					break;
				}
			}
			// The cut is extended once more for each 55357 char that lies inside it.
			len += checkUnicode(content, len);
		}
		return len;
	}

	private int checkUnicode(String content) {
		int len = 0;
		for (int i = 0; i < content.length(); i++) {
			if (content.charAt(i) == 55357) {
				len++;
			}
		}
		return len;
	}

	private int checkUnicode(String content, int totalLen) {
		int len = 0;
		for (int i = 0; i < totalLen && i < content.length(); i++) {
			if (content.charAt(i) == 55357) {
				// Raising the local bound widens the window, so a char that the extension pulls in
				// is also counted.
				totalLen++;
				len++;
			}
		}
		return len;
	}

	/**
	 * 删除EditText内容
	 * 
	 * @param editText
	 */
	public void delete(EditText editText) {
		// Acts like a backspace key: a collapsed cursor right after a known token removes the
		// whole token, otherwise it removes one char. A selected range is removed as a whole.
		if (editText.getText().length() != 0) {
			int end = Selection.getSelectionEnd(editText.getText());
			int start = Selection.getSelectionStart(editText.getText());
			if (end > 0) {
				if (end == start) {
					if (emojiHelper.isDeletePng(editText.getText().toString(),
							end)) {
						// Only the length of this literal is used, four chars, which matches every
						// token.
						String st = "{微笑}";
						editText.getText().delete(end - st.length(), end);
					} else {
						editText.getText().delete(end - 1, end);
					}
				} else {
					editText.getText().delete(start, end);
				}
			}
		}
	}

	/**
	 * True when the four chars just before cursor form a known token. cursor must lie within
	 * content, or substring throws.
	 */
	public boolean isDeletePng(String content, int cursor) {
		boolean isDeletePng = false;
		String st = "{微笑}";
		String before = content.substring(0, cursor);
		if (before.length() >= 4) {
			String tail = before.substring(before.length() - st.length(), before.length());
			Emoji emoji = map.get(tail);
			if (emoji != null) {
				isDeletePng = true;
			}
		}
		return isDeletePng;
	}
}

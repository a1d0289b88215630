/*
 * Splits an expression string into tokens, one per call. The constructor decodes XML entities and
 * fixes the length; getch advances a single character into ch; getword skips spaces and leaves the
 * next token's text in word and its code in attrib, returning INEOF once input is used up.
 * Identifiers start with a letter and continue with letters, digits or '_', numbers are digit
 * runs, and both are limited to MAXLEN characters. Two-character operators are recognised by
 * reading one character ahead, and any unrecognised character yields ERR.
 */
package cn.ac.zentelin.tcse.isflow.ProcessServer.Engine;

import cn.ac.zentelin.tcse.isflow.ProcessServer.Constants.ISWFConstants;
import cn.ac.zentelin.tcse.isflow.ProcessServer.Constants.ISWFRETCODE;
import cn.ac.zentelin.tcse.isflow.ProcessServer.log.ISWFLog;

public class ISWFWordAnalysis {

	/**
	 * Token codes held in attrib, plus the value types INT, BOOL, STR, LNG and FLT that the
	 * evaluator stores alongside computed values.
	 */
	public static class Constants {
		public static final int ERR = 65535;
		public static final int INEOF = 0;
		public static final int ADD = 1; // +
		public static final int SUB = 2; // -
		public static final int MUL = 3; // *
		public static final int DIV = 4; // /
		public static final int EQU = 5; // =
		public static final int NEQ = 6; // !=
		public static final int LAR = 7; // >
		public static final int SMA = 8; // <
		public static final int SQT = 9; // <=
		public static final int LQT = 10; // >=
		public static final int DOT = 11; // .
		public static final int YIN = 12; // "
		public static final int AND = 13; // &&
		public static final int OR = 14; // ||
		public static final int IDENT = 16; // 参数
		public static final int NUM = 17; // 数字
		public static final int BITAND = 18; // &
		public static final int BITOR = 19; // |
		public static final int INT = 20; // 整数
		public static final int BOOL = 21; // 布尔
		public static final int STR = 22; // 字符串
		public static final int VAR = 23; // 变量
		public static final int LEFT = 24; // (
		public static final int RIGHT = 25; // )
		public static final int NOT = 26; // !
		public static final int LNG = 27; // long
		public static final int FLT = 28; // float

		/**
		 * Longest identifier or number getword accepts; tmpword is sized to match.
		 */
		public static final int MAXLEN = 64;

	}

	private String line;

	/**
	 * Starting as a space makes the first getword fetch the first character through its skip loop.
	 */
	private char ch = ' ';

	/**
	 * Set once getch runs past the end and never cleared, so every later getword returns INEOF.
	 */
	private boolean eofflag = false;

	public String word;

	public int attrib;

	/**
	 * Position of the next character to read; getword's local index instead counts the characters
	 * of the current token.
	 */
	private int index = 0;

	private int len;

	public ISWFWordAnalysis(String expression) {
		line = preProcess(expression);
		len = line.length();
	}

	private void getch() {
		if (index < len) {
			ch = line.charAt(index);
			index++;
		} else {
			ch = '\0';
			eofflag = true;
		}
	}

	public void getword() {
		char[] tmpword = new char[64];
		int index = 0;
		// Only the space character is skipped; a tab or newline falls to the final branch and
		// becomes ERR.
		while (!eofflag && (ch == ' ')) {
			getch();
		}
		if (eofflag) {
			this.word = "EOF";
			this.attrib = Constants.INEOF;
			return;
		}
		if (('A' <= ch && ch <= 'Z') || ('a' <= ch && ch <= 'z')) {
			// After the 64th character is stored, a further letter, digit or '_' ends the loop and
			// produces ERR, so 64 characters pass and 65 do not.
			while (index < Constants.MAXLEN) {
				tmpword[index++] = ch;
				getch();
				// ch now holds the character after the token and is left for the next getword,
				// which is why the single-character branches also call getch.
				if (('A' <= ch && ch <= 'Z') || ('a' <= ch && ch <= 'z')
						|| ('0' <= ch && ch <= '9') || ch == '_')
					continue;
				this.word = new String(tmpword, 0, index);
				this.attrib = Constants.IDENT;
				return;
			}
			ISWFRETCODE retcode = new ISWFRETCODE(6401);
			ISWFLog.getLog(ISWFConstants.LogName).info(retcode.getErrorMessage());
			this.word = "error";
			this.attrib = Constants.ERR;
			return;
		} else if ('0' <= ch && ch <= '9') {
			while (index < Constants.MAXLEN) {
				tmpword[index++] = ch;
				getch();
				// A letter right after digits ends the number, so "12ab" lexes as NUM 12 then
				// IDENT ab.
				if ('0' <= ch && ch <= '9')
					continue;
				this.word = new String(tmpword, 0, index);
				this.attrib = Constants.NUM;
				return;
			}
			ISWFRETCODE retcode = new ISWFRETCODE(6401);
			ISWFLog.getLog(ISWFConstants.LogName).info(retcode.getErrorMessage());
			this.word = "error";
			this.attrib = Constants.ERR;
			return;
		}
		
		else if (ch == '.') {
			this.word = ".";
			this.attrib = Constants.DOT;
			getch();
		} else if (ch == '+') {
			this.word = "+";
			this.attrib = Constants.ADD;
			getch();
		} else if (ch == '-') {
			this.word = "-";
			this.attrib = Constants.SUB;
			getch();
		} else if (ch == '*') {
			this.word = "*";
			this.attrib = Constants.MUL;
			getch();
		} else if (ch == '/') {
			this.word = "/";
			this.attrib = Constants.DIV;
			getch();
		} else if (ch == '"') {
			this.word = "\"";
			this.attrib = Constants.YIN;
			getch();
		} else if (ch == '(') {
			this.word = "(";
			this.attrib = Constants.LEFT;
			getch();
		} else if (ch == ')') {
			this.word = ")";
			this.attrib = Constants.RIGHT;
			getch();
		} else if (ch == '!') {
			// One character of lookahead: if it is not '=', it stays in ch for the next call, so
			// "!a" gives NOT then IDENT a.
			getch();
			if (ch == '=') {
				this.word = "!=";
				this.attrib = Constants.NEQ;
				getch();
			} else {
				this.word = "!";
				this.attrib = Constants.NOT;
			}
		} else if (ch == '<') {
			getch();
			if (ch == '=') {
				this.word = "<=";
				this.attrib = Constants.SQT;
				getch();
			} else {
				this.word = "<";
				this.attrib = Constants.SMA;
			}
		} else if (ch == '>') {
			getch();
			if (ch == '=') {
				this.word = ">=";
				this.attrib = Constants.LQT;
				getch();
			} else {
				this.word = ">";
				this.attrib = Constants.LAR;
			}
		} else if (ch == '=') {
			this.word = "=";
			this.attrib = Constants.EQU;
			getch();
		} else if (ch == '&') {
			getch();
			if (ch == '&') {
				this.word = "&&";
				this.attrib = Constants.AND;
				getch();
			} else {
				// A lone & or | becomes a bitwise token that no parse level accepts.
				this.word = "&";
				this.attrib = Constants.BITAND;
			}
		} else if (ch == '|') {
			getch();
			if (ch == '|') {
				this.word = "||";
				this.attrib = Constants.OR;
				getch();
			} else {
				this.word = "|";
				this.attrib = Constants.BITOR;
			}
		} else {
			// Any other character, such as a tab or ',', gives ERR without consuming ch, so
			// repeated calls keep returning ERR.
			ISWFRETCODE retcode = new ISWFRETCODE(6402);
			ISWFLog.getLog(ISWFConstants.LogName).info(retcode.getErrorMessage());
			this.word = "error";
			this.attrib = Constants.ERR;
		}

	}
	/**
	 * Decodes XML entities, replacing "&amp;" first; "&amp;lt;" therefore becomes "<". A single
	 * quote is not a token the lexer accepts.
	 */
	private String preProcess(String str) {
		String result = str.replaceAll("&amp;", "&");
		result = result.replaceAll("&lt;", "<");
		result = result.replaceAll("&gt;", ">");
		result = result.replaceAll("&apos;", "'");
		result = result.replaceAll("&quot;", "\"");
		return result;
	}
}

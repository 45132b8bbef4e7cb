/*
 * Syntax highlighter for TALVITEC text. markTokensImpl walks one line as a state machine over
 * plain text, string and char literals and two block comment kinds, emitting tokens through
 * addToken. markKeyword turns finished words into keyword tokens. The fields tokenStart and
 * wordStart, shared by both methods, mark where the pending token and the current word begin, and
 * token lengths are computed from them. Keywords come from one static KeywordMap that is built on
 * first use and shared by every instance.
 */
package app.ui;

import java.util.StringTokenizer;

import javax.swing.text.Segment;

import org.syntax.jedit.KeywordMap;
import org.syntax.jedit.tokenmarker.Token;
import org.syntax.jedit.tokenmarker.TokenMarker;

/**
 * Highlights one line of TALVITEC text at a time. The byte returned by markTokensImpl is the state
 * the next line starts in, so an open block comment carries over to the following lines.
 */
public final class TalvitecTokenMarker extends TokenMarker
{
	public TalvitecTokenMarker()
	{
		this(false, createKeywords());
	}

//{{{ createKeywords() method
	static private KeywordMap keywords;
	/**
	 * Type names map to KEYWORD3, true and false to KEYWORD2, and every other listed word to
	 * KEYWORD1. The map is filled once and reused on later calls.
	 */
	static private KeywordMap createKeywords()
	{
		if (keywords == null) {
			String types = "chan clock bool int void struct enum typedef scalar urgent broadcast";
			String literals = "priority commit const meta init invariant location process rate state guard sync assign system progress trans deadlock and or not imply";
			String constants = "true false";
			String combinations = "for break continue forall exists while do if else return switch case default";
			String other = "rate before_update after_update";
			keywords = new KeywordMap(false);
			StringTokenizer st;
			st = new StringTokenizer(types);
			while (st.hasMoreTokens()) keywords.add(st.nextToken(),Token.KEYWORD3);
			st = new StringTokenizer(literals);
			while (st.hasMoreTokens()) keywords.add(st.nextToken(),Token.KEYWORD1);
			st = new StringTokenizer(constants);
			while (st.hasMoreTokens()) keywords.add(st.nextToken(),Token.KEYWORD2);
			st = new StringTokenizer(combinations);
			while (st.hasMoreTokens()) keywords.add(st.nextToken(),Token.KEYWORD1);
			st = new StringTokenizer(other);
			while (st.hasMoreTokens()) keywords.add(st.nextToken(),Token.KEYWORD1);
		}
		return keywords;
	} //}}}

	private TalvitecTokenMarker(boolean noWordSep, KeywordMap keywords) {
		this.keywordLookup = keywords;
	}

	public final byte markTokensImpl(byte token, Segment line, int lineIndex)
	{
		char[] array = line.array;
		int offset = line.offset;
		tokenStart = wordStart = offset;
		int length = line.count + offset;
		boolean backslash = false;

loop:		for(int i = offset; i < length; i++)
		{
			int i1 = (i+1);

			char c = array[i];
			if(c == '\\')
			{
				// Backslashes toggle the flag, so a pair cancels out, and they bypass the state
				// switch; a set flag escapes the next quote. Trace: in "a\"b" the backslash sets
				// the flag, the quote after it only clears it, and the last quote closes the
				// literal.
				backslash = !backslash;
				continue;
			}

			switch(token)
			{
				case Token.NULL:
					switch(c)
					{
						case '"':
							markKeyword(line,i);
							if(backslash)
								backslash = false;
							else {
								addToken(i - tokenStart, token);
								token = Token.LITERAL1;
								wordStart = tokenStart = i;
							}
							break;
						case '#':
							if(backslash) {
								backslash = false;
								continue;
							}
							if (preprocessorEnabled) {
								markKeyword(line,i);
								addToken(i - tokenStart, token);
								// With the flag on, '#' colours the rest of the line as KEYWORD2
								// and stops the scan. With it off, '#' is skipped without ending
								// the current word.
								addToken(length - i, Token.KEYWORD2);
								wordStart = tokenStart = length;
								break loop;
							}
							continue;
						case '\'':
							markKeyword(line,i);
							if(backslash)
								backslash = false;
							else {
								addToken(i - tokenStart, token);
								token = Token.LITERAL2;
								wordStart = tokenStart = i;
							}
							break;
						case '/':
							backslash = false;
							markKeyword(line,i);
							if(length - i > 1)
							{
								switch(array[i1])
								{
									case '*':
										addToken(i - tokenStart, token);
										wordStart = tokenStart = i;
										if(length - i > 2 && array[i + 2] == '*')
											token = Token.COMMENT2;
										else token = Token.COMMENT1;
										break;
									case '/':
										addToken(i - tokenStart, token);
										addToken(length - i, Token.COMMENT1);
										wordStart = tokenStart = length;
										break loop;
								}
							}
							break;
						default:
							backslash = false;
							if(!Character.isLetterOrDigit(c)
							   && c != '_')
								markKeyword(line,i);
							break;
					}
					break;
				case Token.COMMENT1:
				case Token.COMMENT2:
					backslash = false;
					if(c == '*' && length - i > 1)
					{
						if(array[i1] == '/')
						{
							i++;
							addToken(i + 1 - tokenStart, token);
							token = Token.NULL;
							tokenStart = wordStart = i + 1;
						}
					}
					break;
				case Token.LITERAL1:
					if(backslash)
						backslash = false;
					else if(c == '"')
					{
						addToken(i1 - tokenStart, token);
						token = Token.NULL;
						wordStart = tokenStart = i1;
					}
					break;
				case Token.LITERAL2:
					if(backslash)
						backslash = false;
					else if(c == '\'')
					{
						addToken(i1 - tokenStart, Token.LITERAL1);
						token = Token.NULL;
						wordStart = tokenStart = i1;
					}
					break;
				default:
					throw new InternalError("Invalid state: " + token);
			}
		}

		// A word that runs to the end of the line has no terminating character, so it is checked
		// here using the end index.
		if(token == Token.NULL)
			markKeyword(line,length);

		switch(token)
		{
			case Token.LITERAL1:
			case Token.LITERAL2:
				// An unclosed literal is marked INVALID from its opening quote, and the state
				// resets, so literals never carry into the next line. Comment states fall to the
				// default case and are returned.
				addToken(length - tokenStart,Token.INVALID);
				token = Token.NULL;
				break;
			case Token.KEYWORD2:
				addToken(length - tokenStart, token);
				if (!backslash) token = Token.NULL;
			default:
				addToken(length - tokenStart, token);
				break;
		}

		return token;
	}

	private boolean markKeyword(Segment line, int i)
	{
		int i1 = i+1;

		// The word spans from wordStart up to i, excluding i. Example: in "int x", at the space
		// (i=3) the word "int" is found as KEYWORD3 and emitted with length 3, and tokenStart
		// moves to 3.
		int len = i - wordStart;

		byte id = keywordLookup.lookup(line, wordStart, len);
		if(id != Token.NULL)
		{
			// Plain text between the last token and the keyword is flushed first as a NULL token,
			// which keeps the token lengths contiguous.
			if(wordStart != tokenStart)
				addToken(wordStart - tokenStart, Token.NULL);
			addToken(len, id);
			tokenStart = i;
		}

		wordStart = i1;
		return false;
	}

	private KeywordMap keywordLookup;
	private boolean preprocessorEnabled = false;
	private int tokenStart;
	private int wordStart;
}

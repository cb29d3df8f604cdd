package com.eldero.common.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.junit.Test;

import com.eldero.common.util.xml.XmlObject;
import com.eldero.common.util.xml.XmlUtil;
import com.thoughtworks.xstream.security.ForbiddenClassException;

public class XmlTest {

	public static class Book {
		String title;
		Date published;
	}

	@Test
	public void objectsRoundTripWithDatesAndCdata() throws Exception {
		XmlObject xml = new XmlObject();
		xml.setNodeToClass("book", Book.class);
		Book book = new Book();
		book.title = "a < b";
		book.published = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse("2020-01-02 03:04:05");

		String text = xml.toXml(book);
		assertTrue(text, text.contains("<published>2020-01-02 03:04:05</published>"));
		assertTrue(text, text.contains("<title><![CDATA[a < b]]></title>"));

		xml.read(text);
		Book read = xml.getObject();
		assertEquals("a < b", read.title);
		assertEquals(book.published, read.published);
	}

	@Test
	public void unknownTypesAreRefusedOnRead() {
		XmlObject xml = new XmlObject();
		xml.read("<java.lang.ProcessBuilder><command/></java.lang.ProcessBuilder>");
		try {
			xml.getObject();
			fail("a type outside the whitelist was read");
		} catch (ForbiddenClassException expected) {
		}
	}

	@Test
	public void illegalCharactersAreReplaced() {
		assertEquals("a b\tc", XmlUtil.filterIllegalCharacter("a\u0001b\tc"));
		// a character outside the basic plane stays, a lone surrogate goes
		assertEquals("\ud83d\ude00 x", XmlUtil.filterIllegalCharacter("\ud83d\ude00\ud83dx"));
		assertEquals("plain\u0001", XmlUtil.filterIllegalCharacter("plain\u0001", true));
		assertEquals("<p class=MsoNormal> </p>", XmlUtil.filterIllegalCharacter("<p class=MsoNormal>\u0002</p>", true));
	}
}

/*
 * Exercises four small helpers, each in its own test: password strength levels, re-decoding text
 * that was read in the wrong charset, validation messages looked up through a Spring message
 * source, and finding annotations on classes, fields and methods. Each test builds its own inputs,
 * and the nested classes serve only as annotated targets for the validation and annotation tests.
 */
package com.eldero.common.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.springframework.context.support.ResourceBundleMessageSource;
import org.springframework.context.support.GenericApplicationContext;

import com.eldero.common.annotation.Column;
import com.eldero.common.annotation.ColumnType;
import com.eldero.common.annotation.Id;
import com.eldero.common.annotation.Table;
import com.eldero.common.annotation.AnnotationBean;
import com.eldero.common.util.CharsetUtil.Charsets;
import com.eldero.common.validation.ValidationException;
import com.eldero.common.validation.ValidationUtil;

import net.sf.oval.constraint.NotBlank;
import net.sf.oval.constraint.NotNull;

public class SmallUtilTest {

	@Test
	public void passwordStrengthCountsCharacterClasses() {
		// "ab1!" mixes letters, a digit and a symbol yet still rates PWDSLEVEL_L, and eight
		// letters alone do too, so both length and the mix of character kinds feed the level.
		assertEquals(CheckPwdStrong.PWDSLEVEL_L, (int) CheckPwdStrong.check("ab1!"));
		assertEquals(CheckPwdStrong.PWDSLEVEL_L, (int) CheckPwdStrong.check("abcdefgh"));
		assertEquals(CheckPwdStrong.PWDSLEVEL_M, (int) CheckPwdStrong.check("abc123"));
		assertEquals(CheckPwdStrong.PWDSLEVEL_S, (int) CheckPwdStrong.check("abc_123"));
	}

	@Test
	public void charsetRedecodesMisreadText() throws Exception {
		// Encodes the text as UTF-8 and decodes those bytes as ISO-8859-1, giving the garbled
		// form; changeCharset has to reverse it by taking the ISO-8859-1 bytes back and reading
		// them as UTF-8.
		String misread = new String("中文".getBytes("UTF-8"), "ISO-8859-1");
		assertEquals("中文", CharsetUtil.changeCharset(misread, Charsets.ISO_8859_1, Charsets.UTF_8));
		assertEquals("GB2312", CharsetUtil.convert(Charsets.GB2312));
		// Null text comes back as null rather than throwing.
		assertNull(CharsetUtil.changeCharset(null, Charsets.UTF_8));
	}

	public static class Account {
		@NotBlank(message = "user.name.required")
		String name;
		@NotNull(message = "user.email.invalid")
		String email;
	}

	@Test
	public void validationMessagesComeFromTheMessageSource() {
		GenericApplicationContext context = new GenericApplicationContext();
		ResourceBundleMessageSource messages = new ResourceBundleMessageSource();
		messages.setBasename("test-messages");
		// Registering under the name messageSource makes the bundle the context's message source,
		// and refresh must run before the context is used; the assertions below expect the keys in
		// Account's constraints to resolve to this bundle's texts once SpringUtil holds the
		// context.
		context.getBeanFactory().registerSingleton("messageSource", messages);
		context.refresh();
		new SpringUtil().setApplicationContext(context);

		Account account = new Account();
		// A blank name fails NotBlank and the unset email fails NotNull, so both messages come
		// back, in field order.
		account.name = "  ";
		assertEquals(Arrays.asList("User name is required", "E-mail address is invalid"),
				ValidationUtil.getValidationMessage(account));
		try {
			// validation throws on the failures, carrying only the first message.
			ValidationUtil.validation(account);
			fail("an invalid object passed");
		} catch (ValidationException e) {
			assertEquals("User name is required", e.getMessage());
		}
		account.name = "bob";
		account.email = "bob@example.org";
		// With no failures the message list is null, not an empty list.
		assertNull(ValidationUtil.getValidationMessage(account));
	}

	@Table(name = "t_base")
	public static class Base {
		@Id
		@Column(type = ColumnType.INT)
		Integer id;
	}

	public static class Child extends Base {
		@Column(type = ColumnType.VARCHAR)
		String name;
		String plain;

		public String getName() {
			return name;
		}
	}

	@Test
	public void annotationsAreFoundOnClassesFieldsAndMethods() {
		assertEquals("t_base", AnnotationUtil.findAnnotationFromClass(Base.class, Table.class).name());
		// Fields are listed from the superclass first, so Base's id precedes Child's name, and
		// plain, with no Column, is left out.
		List<AnnotationBean<Column>> columns = AnnotationUtil.findAnnotationFromFields(Child.class, Column.class);
		assertEquals(Arrays.asList("id", "name"), Arrays.asList(columns.get(0).getName(), columns.get(1).getName()));
		// Among the fields only plain lacks an annotation, so the count is one.
		assertEquals(1, AnnotationUtil.findNoAnnotationFields(Child.class).size());
		assertNull(AnnotationUtil.findAnnotationFromMethod(Child.class, "getName", Column.class));
		// The single-field lookup finds nothing for id although Base declares it with Column, so
		// unlike findAnnotationFromFields it does not reach into the superclass.
		assertNull(AnnotationUtil.findAnnotationFromField(Child.class, "id", Column.class));
		// hasValue is true here because type is set explicitly on name's Column.
		assertTrue(AnnotationUtil.hasValue(columns.get(1).getAnnotation(), "type"));
	}
}

/*
 * Drives the owner's add and edit forms for categories, products and tables against the stub
 * server, and checks which input each save refuses and with what message. Each test opens a form
 * through open, fills its fields and calls save. save clicks the save button and polls until the
 * named field shows an error or the form starts finishing. Local checks (empty fields, badly
 * formed numbers) come first. The last refusal in each test is the server's duplicate-name answer,
 * and the form must still be open after it.
 */
package com.talberio.activity.shop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.graphics.Bitmap;
import android.widget.EditText;

import com.talberio.R;
import com.talberio.activity.StartFlowTest;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class OwnerRulesTest {

	@BeforeClass
	public static void server() throws Exception {
		StubServer.start();
	}

	/**
	 * Builds, creates, starts and resumes the screen with one int extra under key. The caller must
	 * pass the key that screen reads, as shopId, categoryId or id below.
	 */
	static <T extends android.app.Activity> T open(Class<T> screen, String key, int id) {
		return Robolectric.buildActivity(screen, new Intent().putExtra(key, id)).setup().get();
	}

	/** Saves and waits for the field's error (or the form's close); the error's text. */
	static String save(android.app.Activity form, EditText field) throws InterruptedException {
		form.findViewById(R.id.btn_save).performClick();
		StartFlowTest.idleUntil(() -> field.getError() != null || form.isFinishing());
		// Null means the form finished with no error on the field, as when the edit of product 1
		// keeps its own name.
		return field.getError() == null ? null : field.getError().toString();
	}

	@Test
	public void categoryNeedsANameANumericSortAndAFreeName() throws Exception {
		ShopCategoryAddActivity form = open(ShopCategoryAddActivity.class, "shopId", 1);
		assertEquals(form.getString(R.string.err_empty_shop_category_name), save(form, form.nameEdit));
		form.nameEdit.setText("热菜");
		// The name is now filled, so the refusal comes from "3a" failing the numeric check.
		form.sortEdit.setText("3a");
		assertEquals(form.getString(R.string.err_format_shop_category_sort), save(form, form.sortEdit));
		// Eleven digits exceed the int maximum of 2147483647, so a value made only of digits is
		// still refused as badly formed.
		form.sortEdit.setText("99999999999");
		assertEquals(form.getString(R.string.err_format_shop_category_sort), save(form, form.sortEdit));
		form.sortEdit.setText("3");
		// With name and sort both valid, the save reaches the server, which answers that the
		// category name is taken.
		assertEquals("该分类名称已存在", save(form, form.nameEdit));
		assertFalse(form.isFinishing());
	}

	@Test
	public void productNeedsAPriceNumberAndAFreeNameButMayKeepItsOwn() throws Exception {
		ShopProductAddActivity form = open(ShopProductAddActivity.class, "categoryId", 1);
		form.nameInput.setText("宫保鸡丁");
		assertEquals(form.getString(R.string.err_empty_shop_product_price), save(form, form.priceInput));
		form.priceInput.setText("1.2.3");
		assertEquals(form.getString(R.string.err_format_shop_product_price), save(form, form.priceInput));
		// A lone dot is refused like 1.2.3, so a price needs at least one digit.
		form.priceInput.setText(".");
		assertEquals(form.getString(R.string.err_format_shop_product_price), save(form, form.priceInput));
		form.priceInput.setText("38.5");
		// A 4 by 4 bitmap is put in the photo field directly, without going through a picker.
		form.photo = Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888);
		assertEquals("该商品名称已存在", save(form, form.nameInput));
		assertFalse(form.isFinishing());

		ShopProductUpdateActivity edit = open(ShopProductUpdateActivity.class, "id", 1);
		// The update screen loads product 1 by itself; categoryId turning 1 marks that load as
		// done.
		StartFlowTest.idleUntil(() -> edit.categoryId == 1);
		edit.nameEdit.setText("麻婆豆腐");
		assertEquals("该商品名称已存在", save(edit, edit.nameEdit));
		// saving is cleared by hand between two saves on the same screen.
		edit.saving = false;
		edit.nameEdit.setText("宫保鸡丁");
		// Product 1 keeping its own name is no clash: there is no error, and the form finishes.
		assertEquals(null, save(edit, edit.nameEdit));
		assertTrue(edit.isFinishing());
	}

	@Test
	public void tableNeedsSeatsAndAFreeName() throws Exception {
		ShopTableAddActivity form = open(ShopTableAddActivity.class, "shopId", 1);
		form.nameEdit.setText("A1");
		form.codeEdit.setText("A1");
		// A seat count of 0 has its own refusal message, while 0 is accepted in both pay fields
		// once minPay is a number.
		form.setCountEdit.setText("0");
		form.minPayEdit.setText("0");
		form.perAddPayEdit.setText("0");
		assertEquals(form.getString(R.string.err_format_shop_product_setcount0), save(form, form.setCountEdit));
		form.setCountEdit.setText("4");
		form.minPayEdit.setText(".");
		assertEquals(form.getString(R.string.err_format_shop_product_minpay), save(form, form.minPayEdit));
		form.minPayEdit.setText("0");
		assertEquals("该餐台名称已存在", save(form, form.nameEdit));
		assertFalse(form.isFinishing());
	}
}

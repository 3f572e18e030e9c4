/*
 * Feeds hand-written API payloads through ParserBean.parse into ComicDetailBean and
 * SectionListBean and checks the fields the beans fill in. parse wraps each payload in a success
 * envelope with code 1 and returns the filled bean, and COMIC is the shared comic object spliced
 * into the payloads. Failures come out of parse as ApiException and are told apart by code.
 * SugarContext is terminated after each test.
 */
package com.sina.anime.bean;

import com.orm.SugarContext;
import com.sina.anime.bean.comic.ChapterBean;
import com.sina.anime.bean.comic.ComicDetailBean;
import com.sina.anime.bean.comic.SectionListBean;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import sources.retrofit2.bean.customparser.ParserBean;
import sources.retrofit2.exception.ApiException;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

/**
 * The comic detail and a chapter's pages as the API hands them on.
 */
@RunWith(RobolectricTestRunner.class)
public class ComicParseTest {

    /**
     * comic_ok is true in this object. The last test leaves it out to get the pulled-off case, and
     * chapter_default_vcoin 30 is the price expected for ch2.
     */
    private static final String COMIC = "\"comic\":{\"comic_id\":\"c1\",\"comic_name\":\"漫画\",\"cover\":\"/cover.jpg\","
            + "\"hcover\":\"/h.jpg\",\"comic_ok\":true,\"chapter_default_vcoin\":30}";


    @After
    public void tearDown() {
        // Terminated after each test, so the Sugar ORM context does not carry over into the next
        // test.
        SugarContext.terminate();
    }

    private static <T extends sources.retrofit2.bean.customparser.Parser> T parse(T bean, String data) throws Exception {
        // The bean is placed in mData before parsing, so parse fills this very object, which is
        // then returned.
        ParserBean<T> answer = new ParserBean<>();
        answer.mData = bean;
        // The data argument is spliced in unquoted, so it must itself be JSON text.
        answer.parse(new JSONObject("{\"code\":1,\"data\":" + data + "}"));
        return answer.mData;
    }

    /**
     * Linear search by chapter_id. A missing id fails with an AssertionError instead of returning
     * null.
     */
    private static ChapterBean chapter(ComicDetailBean detail, String id) {
        for (ChapterBean chapter : detail.mChapterArray) {
            if (id.equals(chapter.chapter_id)) {
                return chapter;
            }
        }
        throw new AssertionError("no chapter " + id);
    }

    @Test
    public void comicDetailJoinsComicChaptersPayAndHistory() throws Exception {
        ComicDetailBean detail = parse(new ComicDetailBean(), "{\"site_image\":\"http://img.test\",\"current_time\":100,"
                + COMIC + ",\"comic_extra\":{\"admire_value_level\":3},"
                + "\"chapter_list\":[{\"chapter_id\":\"ch1\",\"chapter_name\":\"第1话\",\"image_num\":5},"
                + "{\"chapter_id\":\"ch2\",\"chapter_name\":\"第2话\",\"chapter_pay_vcoin\":0}],"
                + "\"is_allow_read\":{\"comic\":{\"pay_status\":\"2\"},\"chapter_order\":{\"chapter_id_arr\":[\"ch2\"]}},"
                + "\"user\":{\"is_fav\":\"1\",\"history_chapter\":{\"chapter_id\":\"ch2\",\"image_no\":3}}}");

        assertEquals("漫画", detail.mComic.comic_name);
        assertEquals("http://img.test/cover.jpg", detail.mComic.cover);
        assertTrue(detail.mComic.isFavComic);
        assertEquals("ch2", detail.mComic.mHistoryBean.chapter_id);
        // image_no 3 in the history is expected as current_page 2, one less.
        assertEquals(2, detail.mComic.mHistoryBean.current_page);
        // With pay_status "2" under is_allow_read.comic, both isNeedPay and the pay comic type are
        // expected.
        assertTrue(detail.isNeedPay);
        assertEquals(ComicDetailBean.TYPE_COMIC_PAY, detail.comicType);

        assertEquals(2, detail.mChapterArray.size());
        // isOrderd follows chapter_id_arr: ch2 is listed there and ch1 is not.
        assertFalse(chapter(detail, "ch1").isOrderd);
        assertTrue(chapter(detail, "ch2").isOrderd);
        // A chapter without its own price takes the comic's default.
        assertEquals(30, chapter(detail, "ch2").chapter_pay_vcoin);
        // ch2 is the last entry of chapter_list and is expected to be marked as the last chapter.
        assertTrue(chapter(detail, "ch2").isLastChapter);
    }

    @Test
    public void comicDetailWithoutComicIsRejected() throws Exception {
        try {
            parse(new ComicDetailBean(), "{\"chapter_list\":[]}");
            fail("a detail without its comic does not exist");
        } catch (ApiException e) {
            // A payload without a comic object is rejected with code -1.
            assertEquals(-1, e.code);
        }
    }

    @Test
    public void comicDetailWithoutPermissionsIsAFreeComic() throws Exception {
        ComicDetailBean detail = parse(new ComicDetailBean(), "{\"site_image\":\"http://img.test\",\"current_time\":100," + COMIC + ",\"comic_extra\":{},"
                + "\"chapter_list\":[{\"chapter_id\":\"ch1\",\"chapter_name\":\"第1话\"}]}");
        // With no is_allow_read block at all, the comic is expected to be of the free type.
        assertEquals(ComicDetailBean.TYPE_COMIC_FREE, detail.comicType);
        assertEquals("第1话", chapter(detail, "ch1").chapter_name);
    }

    @Test
    public void chapterPagesAndPulledOffComic() throws Exception {
        SectionListBean sections = parse(new SectionListBean(), "{\"site_image\":\"http://img.test\"," + COMIC + ","
                + "\"chapter\":{\"chapter_id\":\"ch1\",\"chapter_name\":\"第1话\"},"
                + "\"json_content\":{\"page\":[{\"image_origin_id\":\"i1\",\"mobileImgUrl\":\"http://img.test/1.jpg\",\"mobileImgWidth\":720,\"mobileImgHeight\":1280},"
                + "{\"image_origin_id\":\"i2\",\"mobileWebpImgUrl\":\"http://img.test/2.webp\",\"mobileImgWidth\":720,\"mobileImgHeight\":960}]}}");
        assertEquals("ch1", sections.mChapterBean.chapter_id);
        assertEquals(2, sections.mSections.size());
        // image_num is expected to equal the page count, 2, even though the chapter object gives
        // no image_num.
        assertEquals(2, sections.mChapterBean.image_num);
        assertEquals("i2", sections.mSections.get(1).image_id);
        // The second page has only a webp URL, and that URL is expected. startsWith leaves room
        // for anything appended after it.
        assertTrue(sections.mSections.get(1).url.startsWith("http://img.test/2.webp"));
        // The first page's height is expected to come from its mobileImgHeight.
        assertEquals(1280, sections.mSections.get(0).height);

        // A comic that is no longer on sale (comic_ok missing) is readable only where bought.
        try {
            parse(new SectionListBean(), "{\"comic\":{\"comic_id\":\"c1\"},\"chapter\":{\"chapter_id\":\"ch1\"}}");
            fail("pulled-off comic");
        } catch (ApiException e) {
            // A comic object without comic_ok is rejected with code -99.
            assertEquals(-99, e.code);
        }
    }
}

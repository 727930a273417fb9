/*
 * Tests the import paths against an in-memory workbook with a two-column header and three data
 * rows, the second of which has a blank name. The tests cover reading by a header set into
 * index-keyed maps, renaming headers through columMap, and passing in a caller's own listener.
 * They also cover Bean Validation in DefautExcelListener turning away the blank row.
 */
package com.af.v4.system.common.excel.utils;

import com.af.v4.system.common.excel.core.DefautExcelListener;
import com.af.v4.system.common.excel.core.ExcelResult;
import com.alibaba.excel.EasyExcel;
import com.alibaba.excel.annotation.ExcelProperty;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.util.*;

import javax.validation.constraints.NotBlank;

import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.*;

class ExcelImportTest {

    public static class Person {
        @ExcelProperty("姓名")
        @NotBlank(message = "姓名不能为空")
        public String name;
        @ExcelProperty("年龄")
        public Integer age;

        public void setName(String name) {
            this.name = name;
        }

        public void setAge(Integer age) {
            this.age = age;
        }
    }

    private static InputStream workbook() {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        EasyExcel.write(out).head(Arrays.asList(Collections.singletonList("姓名"), Collections.singletonList("年龄")))
                .sheet().doWrite(Arrays.asList(Arrays.asList("张三", 30), Arrays.asList("", 40), Arrays.asList("李四", 50)));
        return new ByteArrayInputStream(out.toByteArray());
    }

    @Test
    void importWithHeadSet() {
        List<Map<Integer, String>> rows = ExcelUtil.importExcel(workbook(), new LinkedHashSet<>(Arrays.asList("姓名", "年龄")));
        assertEquals(3, rows.size());
        assertEquals("张三", rows.get(0).get(0));
        assertEquals("30", rows.get(0).get(1));
        assertEquals("李四", rows.get(2).get(0));
    }

    @Test
    void importMapsHeadersThroughColumMap() {
        // Only the name header is mapped, so the age column keeps its header title as its key
        // while names are read under "name".
        ExcelResult<Map<String, Object>> result = ExcelUtil.importExcel(workbook(), Collections.singletonMap("姓名", "name"), false);
        assertEquals(3, result.getList().size());
        assertEquals("张三", result.getList().get(0).get("name"));
        assertEquals("30", result.getList().get(0).get("年龄"));
        assertTrue(result.getErrorList().isEmpty());
    }

    @Test
    void importWithCallersListener() {
        DefautExcelListener<Map<String, Object>> listener = new DefautExcelListener<>(false, null);
        ExcelResult<Map<String, Object>> result = ExcelUtil.importExcel(workbook(), null, listener);
        // assertSame shows that the listener's own result object is returned, not a copy of it.
        assertSame(listener.getExcelResult(), result);
        assertEquals(3, result.getList().size());
        assertEquals("李四", result.getList().get(2).get("姓名"));
    }

    @Test
    void validationTurnsAwayInvalidRows() {
        DefautExcelListener<Person> listener = new DefautExcelListener<>(true, null);
        EasyExcel.read(workbook(), Person.class, listener).sheet().doRead();
        List<Person> kept = listener.getExcelResult().getList();
        assertEquals(2, kept.size());
        assertEquals("李四", kept.get(1).name);
        // The blank-name row is sheet row index 2, so the message reports row 3, and that row is
        // left out of the kept list.
        assertEquals(Collections.singletonList("第3行数据校验异常: 姓名不能为空"), listener.getExcelResult().getErrorList());
    }
}

/*
 * Tests ExcelUtil exports by writing into a MockHttpServletResponse and reopening its bytes with
 * POI as an XSSF workbook. The shared rows mix a 17-digit Long, a small Long, JSONObject.NULL and
 * a LocalDateTime, and the tests check how each value lands in a cell. They also check header
 * style taken from a style map or a template, cell coloring, template filling, and the rejection
 * of empty data and of unknown colors.
 */
package com.af.v4.system.common.excel.utils;

import com.af.v4.system.common.excel.constant.ExcelConstant;
import com.af.v4.system.common.excel.template.ExcelTemplate_Grey;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.time.LocalDateTime;
import java.util.*;

import org.apache.poi.ss.usermodel.*;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;
import org.json.JSONObject;
import org.junit.jupiter.api.Test;
import org.springframework.mock.web.MockHttpServletResponse;

import static org.junit.jupiter.api.Assertions.*;

class ExcelExportTest {

    /**
     * JUnit Jupiter creates a new test instance per method by default, so tests never share this
     * output.
     */
    private final MockHttpServletResponse response = new MockHttpServletResponse();

    private static List<Object> rows() {
        List<Object> rows = new ArrayList<>();
        for (long i = 0; i < 2; i++) {
            Map<String, Object> row = new LinkedHashMap<>();
            row.put("id", 12345678901234567L + i);
            row.put("count", 42L);
            row.put("note", JSONObject.NULL);
            row.put("time", LocalDateTime.of(2026, 12, 17, 10, 30));
            rows.add(row);
        }
        return rows;
    }

    private Sheet sheet() throws IOException {
        return new XSSFWorkbook(new ByteArrayInputStream(response.getContentAsByteArray())).getSheetAt(0);
    }

    /**
     * Style values are strings; the tests expect names like left, blue and yellow to resolve to
     * POI enums.
     */
    private static Map<String, Object> style(String fontColor) {
        Map<String, Object> style = new HashMap<>();
        style.put("EXCEL_HEAD_FONT_SIZE", "16");
        style.put("EXCEL_HEAD_ALIGN", "left");
        style.put("EXCEL_HEAD_FONT_COLOR", fontColor);
        style.put("EXCEL_HEAD_FULL_COLOR", "yellow");
        return style;
    }

    @Test
    void exportWithStyleAndAppointedCells() throws IOException {
        HashMap<Integer, List<Integer>> appoint = new HashMap<>();
        appoint.put(1, Collections.singletonList(2));
        // Key 1 with column 2 targets the second data row, which is sheet row 2 below the header,
        // and its third column.
        ExcelUtil.exportExcel(rows(), "报表", Collections.singletonList(style("blue")), true, new ExcelConstant(), true,
                Collections.singletonList(appoint), response);

        // The regex requires 32 lowercase hex characters, an underscore, the percent-encoded name
        // and .xlsx, and the back-reference \1 forces filename* to repeat exactly the same value.
        assertTrue(response.getHeader("Content-Disposition").matches(
                "attachment; filename=([0-9a-f]{32}_%E6%8A%A5%E8%A1%A8\\.xlsx); filename\\*=utf-8''\\1"));
        Sheet sheet = sheet();
        CellStyle head = sheet.getRow(0).getCell(0).getCellStyle();
        assertEquals("id", sheet.getRow(0).getCell(0).getStringCellValue());
        assertEquals(HorizontalAlignment.LEFT, head.getAlignment());
        assertEquals(IndexedColors.YELLOW.getIndex(), head.getFillForegroundColor());
        Font headFont = sheet.getWorkbook().getFontAt(head.getFontIndex());
        assertEquals(16, headFont.getFontHeightInPoints());
        assertEquals(IndexedColors.BLUE.getIndex(), headFont.getColor());
        Row first = sheet.getRow(1);
        // The 17-digit id is stored as text so that no digits are lost, while 42 stays numeric.
        assertEquals(CellType.STRING, first.getCell(0).getCellType());
        assertEquals("12345678901234567", first.getCell(0).getStringCellValue());
        assertEquals(42, first.getCell(1).getNumericCellValue());
        // JSONObject.NULL in the note column is expected to appear as "--".
        assertEquals("--", first.getCell(2).getStringCellValue());
        assertEquals("2026-12-17 10:30:00", first.getCell(3).getStringCellValue());
        // Only sheet row 2, column 2 should get the red font and the solid yellow fill; its
        // neighbours are checked below and stay unfilled.
        CellStyle marked = sheet.getRow(2).getCell(2).getCellStyle();
        assertEquals(IndexedColors.RED.getIndex(), sheet.getWorkbook().getFontAt(marked.getFontIndex()).getColor());
        assertEquals(IndexedColors.YELLOW.getIndex(), marked.getFillForegroundColor());
        assertEquals(FillPatternType.SOLID_FOREGROUND, marked.getFillPattern());
        assertEquals(FillPatternType.NO_FILL, first.getCell(2).getCellStyle().getFillPattern());
        assertEquals(FillPatternType.NO_FILL, sheet.getRow(2).getCell(1).getCellStyle().getFillPattern());
    }

    @Test
    void exportWithGreyTemplate() throws IOException {
        ExcelUtil.exportExcel(rows(), "grey", response);
        Sheet sheet = sheet();
        CellStyle head = sheet.getRow(0).getCell(0).getCellStyle();
        Font font = sheet.getWorkbook().getFontAt(head.getFontIndex());
        assertEquals("Arial", font.getFontName());
        assertEquals(12, font.getFontHeightInPoints());
        assertEquals(IndexedColors.BLACK.getIndex(), font.getColor());
        assertEquals(HorizontalAlignment.CENTER, head.getAlignment());
        assertEquals(IndexedColors.GREY_25_PERCENT.getIndex(), head.getFillForegroundColor());
    }

    @Test
    void exportTemplateFillsRowsAndRejectsEmptyData() throws IOException {
        // The same map is passed twice, giving two identical rows; the template keeps its own
        // header in row 0, and the data is expected from row 2 onward.
        Map<String, Object> row = new HashMap<>();
        row.put("name", "张三");
        row.put("age", 30);
        ExcelUtil.exportTemplate(Arrays.asList(row, row), "名单", "template.xlsx", response);
        Sheet sheet = sheet();
        assertEquals("姓名", sheet.getRow(0).getCell(0).getStringCellValue());
        assertEquals("张三", sheet.getRow(2).getCell(0).getStringCellValue());
        assertEquals(30, sheet.getRow(2).getCell(1).getNumericCellValue());

        // Counting the files in POI's temporary directory before and after the failing call checks
        // that rejecting empty data leaves no temporary file behind.
        java.io.File poiFiles = new java.io.File(com.alibaba.excel.util.FileUtils.getPoiFilesPath());
        int tempFiles = poiFiles.list().length;
        assertThrows(IllegalArgumentException.class,
                () -> ExcelUtil.exportTemplate(new ArrayList<>(), "名单", "template.xlsx", new MockHttpServletResponse()));
        assertEquals(tempFiles, poiFiles.list().length);
    }

    @Test
    void exportStyleRejectsUnknownColor() {
        // An unrecognized color name is expected to surface as a RuntimeException with this fixed
        // message, not as a lower-level error.
        RuntimeException e = assertThrows(RuntimeException.class,
                () -> ExcelUtil.exportStyle(Collections.singletonList(style("no-such-color")), new ExcelTemplate_Grey()));
        assertEquals("Excel样式设定异常", e.getMessage());
    }

    @Test
    void encodingFilenamePrefixesUuid() {
        assertTrue(ExcelUtil.encodingFilename("report").matches("[0-9a-f]{32}_report\\.xlsx"));
    }
}

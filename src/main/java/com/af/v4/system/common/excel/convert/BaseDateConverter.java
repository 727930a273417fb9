/*
 * Converts java.time values to and from text cells using one fixed pattern per subtype. Each
 * nested subclass supplies its class, its pattern and a TemporalQuery, so parsing returns that
 * exact type. EasyExcel finds the converter by its Java type key and the STRING cell type key. It
 * then calls convertToJavaData when reading and convertToExcelData when writing.
 */
package com.af.v4.system.common.excel.convert;

import com.alibaba.excel.converters.Converter;
import com.alibaba.excel.converters.ReadConverterContext;
import com.alibaba.excel.converters.WriteConverterContext;
import com.alibaba.excel.enums.CellDataTypeEnum;
import com.alibaba.excel.metadata.data.WriteCellData;

import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.time.format.DateTimeFormatter;
import java.time.temporal.TemporalAccessor;
import java.time.temporal.TemporalQuery;

/**
 * 日期时间与文本单元格转换
 **/
public abstract class BaseDateConverter<T extends TemporalAccessor> implements Converter<T> {

    private final Class<T> type;
    private final DateTimeFormatter formatter;
    private final TemporalQuery<T> query;

    /**
     * The formatter is built once here; DateTimeFormatter is immutable, so one instance serves
     * every cell this converter handles.
     */
    protected BaseDateConverter(Class<T> type, String pattern, TemporalQuery<T> query) {
        this.type = type;
        this.formatter = DateTimeFormatter.ofPattern(pattern);
        this.query = query;
    }

    @Override
    public Class<T> supportJavaTypeKey() {
        return type;
    }

    @Override
    public CellDataTypeEnum supportExcelTypeKey() {
        return CellDataTypeEnum.STRING;
    }

    @Override
    public T convertToJavaData(ReadConverterContext<?> context) {
        // Text that does not match the pattern makes parse throw DateTimeParseException; for
        // example, a date written without leading zeros fails, because MM and dd each require two
        // digits.
        return formatter.parse(context.getReadCellData().getStringValue(), query);
    }

    @Override
    public WriteCellData<?> convertToExcelData(WriteConverterContext<T> context) {
        return new WriteCellData<>(formatter.format(context.getValue()));
    }

    public static class LocalDateTimeConverter extends BaseDateConverter<LocalDateTime> {
        public LocalDateTimeConverter() {
            super(LocalDateTime.class, "yyyy-MM-dd HH:mm:ss", LocalDateTime::from);
        }
    }

    public static class LocalDateConverter extends BaseDateConverter<LocalDate> {
        public LocalDateConverter() {
            super(LocalDate.class, "yyyy-MM-dd", LocalDate::from);
        }
    }

    public static class LocalTimeConverter extends BaseDateConverter<LocalTime> {
        public LocalTimeConverter() {
            super(LocalTime.class, "HH:mm:ss", LocalTime::from);
        }
    }
}

/*
 * Maps Long fields to numeric cells, but writes a value as text when it has more digits than the
 * fifteen significant digits a spreadsheet number keeps.
 */
package com.af.v4.system.common.excel.convert;

import com.alibaba.excel.converters.Converter;
import com.alibaba.excel.converters.ReadConverterContext;
import com.alibaba.excel.converters.WriteConverterContext;
import com.alibaba.excel.enums.CellDataTypeEnum;
import com.alibaba.excel.metadata.data.WriteCellData;

import java.math.BigDecimal;

/**
 * 大数值转换 Excel只保留15位有效数字, 超出的Long按文本写出
 **/
public class ExcelBigNumberConvert implements Converter<Long> {

    @Override
    public Class<Long> supportJavaTypeKey() {
        return Long.class;
    }

    @Override
    public CellDataTypeEnum supportExcelTypeKey() {
        return CellDataTypeEnum.NUMBER;
    }

    @Override
    public Long convertToJavaData(ReadConverterContext<?> context) {
        return context.getReadCellData().getNumberValue().longValue();
    }

    @Override
    public WriteCellData<?> convertToExcelData(WriteConverterContext<Long> context) {
        Long value = context.getValue();
        String text = value.toString();
        // The minus sign is stripped before counting, so only digits count: 12345678901234567 has
        // 17 digits and is written as text, while -999999999999999 has 15 and stays numeric.
        if (text.replace("-", "").length() > 15) {
            return new WriteCellData<>(text);
        }
        return new WriteCellData<>(BigDecimal.valueOf(value));
    }
}

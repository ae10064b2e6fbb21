/*
 * Converts a calculator instruction into a display model holding an expression, value, approximate
 * value, unit, data source, recent records, display mode, calculator type and an optional launch
 * intent. fromInstruction copies the optional text fields, using an empty string for any that are
 * missing. It then calls fillRecentRecords and fillCalculatorType on the same model before logging
 * the type. Display mode and calculator type are small integer codes that keep their defaults when
 * the payload gives no value.
 */
package app.template;

import com.jalririx.common.utils.LogUtils;
import com.xiaomi.ai.api.Template;
import com.xiaomi.ai.api.common.Instruction;

import app.intent.IntentUtils2;

import java.util.ArrayList;
import java.util.List;

public class CalculatorModel {
    public String expression;
    public String value;
    public String approximateValue;
    /**
     * Each entry joins expression, value and unit with no separator; the list stays empty when the
     * payload has no records.
     */
    public ArrayList<String> recentRecords = new ArrayList<>();
    public String resultUnit;
    public String dataSource ;
    /**
     * 1 when the payload asks for FULL display, otherwise 0, including when no display or display
     * mode is given.
     */
    public int displayMode = 0;
    /**
     * Stays -1 when the payload has no type or has a type that the switch in fillCalculatorType
     * does not list.
     */
    public int calculatorType = -1;
    public IntentUtils2.IntentSpec launchIntent;

    public static CalculatorModel fromInstruction(Instruction<Template.Calculator> instruction) {
        Template.Calculator data = instruction.getPayload();
        CalculatorModel calculatorModel = new CalculatorModel();

        if(data.getDisplay().isPresent() && data.getDisplay().get().getDisplayMode().isPresent()){
            calculatorModel.displayMode = data.getDisplay().get().getDisplayMode().get() == Template.DisplayMode.FULL ? 1 : 0;
        }
        calculatorModel.expression = data.getExpression().isPresent() ? data.getExpression().get() : "";
        // Value and approximate value are trimmed, unlike expression and unit.
        calculatorModel.value = data.getValue().isPresent() ? data.getValue().get().trim() : "";
        calculatorModel.approximateValue = data.getApproximateValue().isPresent() ? data.getApproximateValue().get().trim() : "";
        calculatorModel.resultUnit = data.getResultUnit().isPresent() ? data.getResultUnit().get() : "";

        // launchIntent stays null unless both the launcher and its intent are present.
        if(data.getLauncher().isPresent() && data.getLauncher().get().getIntent().isPresent()){
            calculatorModel.launchIntent = IntentUtils2.IntentSpec.fromAndroidIntent(data.getLauncher().get().getIntent().get());
        }

        calculatorModel.dataSource =  data.getDataSource().isPresent() ? data.getDataSource().get() :  "";
        // Both helpers write into the model passed in. The type is filled before the log line, so
        // the log shows the final code.
        fillRecentRecords(data,calculatorModel);
        fillCalculatorType(data,calculatorModel);
        LogUtils.d("TemplateCalculateModel","type " + calculatorModel.calculatorType);
        return calculatorModel;
    }

    /**
     * Appends to the existing list rather than replacing it, so calling it twice on one model
     * repeats every record.
     */
    public static void fillRecentRecords(Template.Calculator data, CalculatorModel calculatorModel) {
        if(data.getRecentRecords().isPresent()){
            List<Template.ArithRecord> arithRecordList = data.getRecentRecords().get();
            for (Template.ArithRecord record : arithRecordList) {
                // Missing parts count as empty strings. For example, expression "2*3", value "6"
                // and no unit give "2*36", because nothing separates the parts.
                calculatorModel.recentRecords.add(
                        (record.getExpression().isPresent() ? record.getExpression().get() : "") +
                        (record.getValue().isPresent() ? record.getValue().get() : "") +
                        (record.getResultUnit().isPresent() ? record.getResultUnit().get() : ""));
            }
        }
    }

    public static void fillCalculatorType(Template.Calculator data, CalculatorModel calculatorModel) {
        if(data.getCalculatorType().isPresent()){
            Template.CalculatorType type = data.getCalculatorType().get();
            // Maps each listed type to a fixed code, from 0 for CALCULATE up to 7 for COMPUTE_TAX;
            // the codes run in reverse of the case order.
            switch (type){
                case COMPUTE_TAX:
                    calculatorModel.calculatorType = 7;
                    break;
                case GUIDE:
                    calculatorModel.calculatorType = 6;
                    break;
                case RELATIVE:
                    calculatorModel.calculatorType = 5;
                    break;
                case CAPITAL:
                    calculatorModel.calculatorType = 4;
                    break;
                case DISCOUNT_CALCULATION:
                    calculatorModel.calculatorType = 3;
                    break;
                case UNIT_CONVERSION:
                    calculatorModel.calculatorType = 2;
                    break;
                case EXCHANGE_RATE:
                    calculatorModel.calculatorType = 1;
                    break;
                case CALCULATE:
                    calculatorModel.calculatorType = 0;
                    break;
                default:
                    break;
            }
        }
    }


    public String getApproximateValue() {
        return approximateValue;
    }

    public String getExpression() {
        return expression;
    }

    public IntentUtils2.IntentSpec getLaunchIntent() {
        return launchIntent;
    }

    public String getValue() {
        return value;
    }
}

/*
 * Holds the three strings of a payment answer map; a null map leaves every field null.
 */
package app.model;

import java.util.Map;

/**
 * 支付宝支付结果，由 PayTask.payV2 返回的 Map 构造（resultStatus 为 "9000" 时支付成功）
 */
public class PayResult {
  public String resultStatus;
  public String result;
  public String memo;

  public PayResult(Map<String, String> rawResult) {
    if (rawResult == null) {
      return;
    }
    // A missing key also leaves its field null, since Map.get returns null for it.
    resultStatus = rawResult.get("resultStatus");
    result = rawResult.get("result");
    memo = rawResult.get("memo");
  }

  public String getResultStatus() {
    return resultStatus;
  }

  public String getResult() {
    return result;
  }

  @Override
  public String toString() {
    return "PayResult{resultStatus=" + resultStatus + ", memo=" + memo + ", result=" + result + "}";
  }
}

/*
 * Keeps only resultStatus from the pay answer; memo and result are dropped.
 */
package alipay;

/**
 * Stand-in for the Alipay demo's PayResult helper: reads the status out of PayTask.pay's answer
 * "resultStatus={..};memo={..};result={..}".
 */
public class PayResult {
	private final String rawResult;
	private String resultStatus;

	public PayResult(String rawResult) {
		this.rawResult = rawResult;
	}

	public void parse() {
		if (rawResult == null)
			return;
		for (String part : rawResult.split(";")) {
			if (part.startsWith("resultStatus={") && part.endsWith("}"))
				resultStatus = part.substring("resultStatus={".length(), part.length() - 1);
		}
	}

	public String getResultStatus() {
		return resultStatus;
	}
}

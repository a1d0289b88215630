/*
 * Evaluates a boolean condition over named parameters by recursive descent on top of the inherited
 * lexer, which exposes the current token in word and attrib. beExpression reads the first token
 * and descends through btExpression (&& and ||), bnExpression (prefix !), bfExpression (one
 * comparison), deExpression (+ and -), dtExpression (* and /) and dfExpression (parentheses,
 * quoted text, numbers, parameters, true and false). It then requires end of input and a boolean
 * result. Each level leaves its result in the shared type and value fields, so a caller copies
 * them to locals before parsing its right operand, and calculateExpression overwrites them with
 * the combined result.
 */
package cn.ac.zentelin.tcse.isflow.ProcessServer.Engine;

import cn.ac.zentelin.tcse.isflow.ProcessServer.Constants.ISWFConstants;
import cn.ac.zentelin.tcse.isflow.ProcessServer.Constants.ISWFException;
import cn.ac.zentelin.tcse.isflow.ProcessServer.Constants.ISWFRETCODE;
import cn.ac.zentelin.tcse.isflow.ProcessServer.WorkDataHandle.Parameter;
import cn.ac.zentelin.tcse.isflow.ProcessServer.WorkDataHandle.ParameterType;
import cn.ac.zentelin.tcse.isflow.ProcessServer.log.ISWFLog;

import java.util.Iterator;
import java.util.List;

public class ISWFSyntaxAnalysis extends ISWFWordAnalysis {
	private int type = Constants.BOOL;

	private String value = "true";

	private ISWFRETCODE retcode;

	/**
	 * Parameter objects searched by name when an identifier appears; the first one whose name
	 * matches supplies its type and value.
	 */
	private List para;

	public ISWFSyntaxAnalysis(List para, String expression) {
		super(expression);
		this.para = para;
	}

	/**
	 * Returns the truth of the whole expression; syntax errors and leftover tokens throw 4867, and
	 * a non-boolean result such as that of "1+2" throws 4866.
	 */
	public boolean beExpression() throws ISWFException {
		// Loads the first token, since every parse level reads attrib before consuming anything.
		getword();
		btExpression();
		if (attrib != Constants.INEOF) {
			ISWFLog.getLog(ISWFConstants.LogName).fatal("表达式计算出错：语法错误");
			throw new ISWFException(4867);
		}
		if (type == Constants.BOOL) {
			if (value.equals(String.valueOf(true)))
				return true;
			else
				return false;
		} else {
			ISWFLog.getLog(ISWFConstants.LogName).fatal("表达式计算出错：非法类型");
			throw new ISWFException(4866);
		}
	}

	/**
	 * AND and OR are applied left to right, so "a && b && c" uses all three terms.
	 */
	private void btExpression() throws ISWFException {
		int op;
		bnExpression();
		String value1 = value;
		int type1 = type;
		if (attrib == Constants.INEOF) {
			return;
		}
		while ((attrib == Constants.AND) || (attrib == Constants.OR)) {
			op = attrib;
			getword();
			bnExpression();
			String value2 = value;
			int type2 = type;
			// The combined result lands in value and type, which then become the left operand for
			// the next && or ||.
			calculateExpression(type1, value1, type2, value2, op);
			value1 = value;
			type1 = type;
		}
	}

	// NOT binds to the single term that follows it, so "!a && b" negates only "a".
	private void bnExpression() throws ISWFException {
		if (attrib == Constants.NOT) {
			getword();
			bnExpression();
			if (type != Constants.BOOL) {
				ISWFLog.getLog(ISWFConstants.LogName).fatal("表达式计算出错：语法错误");
				throw new ISWFException(4867);
			}
			if ("true".equals(value))
				value = String.valueOf(false);
			else
				value = String.valueOf(true);
		} else {
			bfExpression();
		}
	}

	/**
	 * Allows at most one comparison, binding looser than arithmetic but tighter than && and ||: in
	 * "n+1=3 && ok" n+1 is compared with 3 first. In "1<2<3" the second < is left over and
	 * beExpression rejects it.
	 */
	private void bfExpression() throws ISWFException {
		int op;
		deExpression();
		String value1 = value;
		int type1 = type;
		switch (attrib) {
		case Constants.EQU:
		case Constants.NEQ:
		case Constants.LAR:
		case Constants.SMA:
		case Constants.SQT:
		case Constants.LQT:
			op = attrib;
			getword();
			deExpression();
			String value2 = value;
			int type2 = type;
			calculateExpression(type1, value1, type2, value2, op);
			break;
		}
	}

	private void deExpression() throws ISWFException {
		int op;
		dtExpression();
		String value1 = value;
		int type1 = type;
		while ((attrib == Constants.ADD) || (attrib == Constants.SUB)) {
			op = attrib;
			getword();
			// Operators apply left to right, so "8-3-2" gives (8-3)-2=3.
			dtExpression();
			String value2 = value;
			int type2 = type;
			calculateExpression(type1, value1, type2, value2, op);
			value1 = value;
			type1 = type;
		}
	}

	private void dtExpression() throws ISWFException {
		int op;
		dfExpression();
		String value1 = value;
		int type1 = type;
		while ((attrib == Constants.MUL) || (attrib == Constants.DIV)) {
			op = attrib;
			getword();
			// Left to right too: "8/4/2" gives (8/4)/2=1, with integer division.
			dfExpression();
			String value2 = value;
			int type2 = type;
			calculateExpression(type1, value1, type2, value2, op);
			value1 = value;
			type1 = type;
		}
	}

	private void dfExpression() throws ISWFException {
		// A parenthesised group restarts at btExpression, so it may hold a full condition, and it
		// must close with ')'.
		if (attrib == Constants.LEFT) {
			getword();
			btExpression();
			if (attrib != Constants.RIGHT) {
				ISWFLog.getLog(ISWFConstants.LogName).fatal("表达式计算出错：语法错误");
				throw new ISWFException(4867);
			} else {
				getword();
			}
		} else if (attrib == Constants.YIN) {
			getword();
			if (attrib != Constants.NUM && attrib != Constants.IDENT) {
				ISWFLog.getLog(ISWFConstants.LogName).fatal("表达式计算出错：语法错误");
				throw new ISWFException(4867);
			}
			type = Constants.STR;
			value = word;
			getword();
			if (attrib != Constants.YIN) {
				ISWFLog.getLog(ISWFConstants.LogName).fatal("表达式计算出错：语法错误");
				throw new ISWFException(4867);
			}
			getword();
		} else if (attrib == Constants.NUM) {
			value = word;
			type = Constants.INT;
			getword();
		} else if (attrib == Constants.IDENT) {
			Iterator it = para.iterator();
			String value1 = word;
			// true and false in any letter case are boolean literals; every other identifier must
			// name a parameter.
			if (!("true".equalsIgnoreCase(value1) || "false"
					.equalsIgnoreCase(value1))) {
				while (true) {
					if (it.hasNext()) {
						Parameter parameter = (Parameter) it.next();
						String name = parameter.getName();
						// A parameter with a null name ahead of the match aborts the evaluation
						// rather than being skipped.
						if (name != null) {
							if (value1.equals(name)) {
								ParameterType ptype = parameter.getType();
								Object pvalue = parameter.getValue();
								if (ptype == null || pvalue == null) {
									ISWFLog.getLog(ISWFConstants.LogName)
											.fatal("表达式计算出错：传入参数表有误");
									throw new ISWFException();
								}
								changeValue(pvalue, ptype);
								getword();
								break;
							}
						} else {
							ISWFLog.getLog(ISWFConstants.LogName).fatal(
									"表达式计算出错：传入参数表有误");
							throw new ISWFException();
						}
					} else {
						// Running out of parameters means the identifier names no parameter.
						ISWFLog.getLog(ISWFConstants.LogName).fatal(
								"表达式计算出错：传入参数表中不存在变量" + value1);
						throw new ISWFException();
					}
				}
			} else {
				type = Constants.BOOL;
				value = word;
				getword();
			}
		} else {
			ISWFLog.getLog(ISWFConstants.LogName).fatal("表达式计算出错：语法错误");
			throw new ISWFException(4867);
		}
	}

	/**
	 * Combines two operands of one type with operator attrib (which shadows the token field) and
	 * stores the outcome in value and type; differing types, such as INT against BOOL, throw 4868
	 * before any work.
	 */
	private void calculateExpression(int type1, String value1, int type2,
			String value2, int attrib) throws ISWFException {
		if (type1 != type2) {
			ISWFLog.getLog(ISWFConstants.LogName).fatal("表达式计算出错：类型不匹配");
			throw new ISWFException(4868);
		}

		switch (type1) {
		case Constants.INT:
			try {
				int result1;
				int result2;
				// Arithmetic keeps INT and wraps on overflow, while comparisons yield BOOL.
				// Division truncates, so 7/2 gives 3, and a zero divisor raises
				// ArithmeticException, which is not caught here.
				result1 = Integer.parseInt(value1);
				result2 = Integer.parseInt(value2);
				switch (attrib) {
				case Constants.ADD:
					result1 = result1 + result2;
					value = String.valueOf(result1);
					type = Constants.INT;
					break;
				case Constants.SUB:
					result1 = result1 - result2;
					value = String.valueOf(result1);
					type = Constants.INT;
					break;
				case Constants.MUL:
					result1 = result1 * result2;
					value = String.valueOf(result1);
					type = Constants.INT;
					break;
				case Constants.DIV:
					result1 = result1 / result2;
					value = String.valueOf(result1);
					type = Constants.INT;
					break;
				case Constants.EQU:
					value = String.valueOf(result1 == result2);
					type = Constants.BOOL;
					break;
				case Constants.NEQ:
					value = String.valueOf(result1 != result2);
					type = Constants.BOOL;
					break;
				case Constants.LAR:
					value = String.valueOf(result1 > result2);
					type = Constants.BOOL;
					break;
				case Constants.SMA:
					value = String.valueOf(result1 < result2);
					type = Constants.BOOL;
					break;
				case Constants.SQT:
					value = String.valueOf(result1 <= result2);
					type = Constants.BOOL;
					break;
				case Constants.LQT:
					value = String.valueOf(result1 >= result2);
					type = Constants.BOOL;
					break;
				default:
					retcode = new ISWFRETCODE(4867);
					ISWFLog.getLog(ISWFConstants.LogName).info(
							"cal0" + value1 + " " + value2);
					break;
				}
			} catch (NumberFormatException e) {
				e.printStackTrace();
			}
			break;
		// Booleans are compared as text: && is true only when both are exactly "true", || is false
		// only when both are exactly "false", and any other operator such as < throws 4867.
		case Constants.BOOL:
			type = Constants.BOOL;
			if (attrib == Constants.AND) {
				if ("true".equals(value1) && "true".equals(value2))
					value = String.valueOf(true);
				else
					value = String.valueOf(false);
			} else if (attrib == Constants.OR) {
				if ("false".equals(value1) && "false".equals(value2))
					value = String.valueOf(false);
				else
					value = String.valueOf(true);
			} else if (attrib == Constants.EQU) {
				value = String.valueOf(value1.equals(value2));
			} else if (attrib == Constants.NEQ) {
				value = String.valueOf(!value1.equals(value2));
			} else {
				retcode = new ISWFRETCODE(4867);
				ISWFLog.getLog(ISWFConstants.LogName).info("cal1");
				throw new ISWFException(4867);
			}
			break;
		// Strings support only = and !=, using case-sensitive equals.
		case Constants.STR:
			switch (attrib) {
			case Constants.EQU:
				value = String.valueOf(value1.equals(value2));
				type = Constants.BOOL;
				break;
			case Constants.NEQ:
				value = String.valueOf(!value1.equals(value2));
				type = Constants.BOOL;
				break;
			default:
				retcode = new ISWFRETCODE(4867);
				ISWFLog.getLog(ISWFConstants.LogName).info("cal1");
				break;
			}
			break;
		default:
			retcode = new ISWFRETCODE(4867);
			ISWFLog.getLog(ISWFConstants.LogName).info("cal2");
			break;
		}
	}

	/**
	 * Loads a parameter into value and type by its type code: 1 expects an Integer, 2 a String, 3
	 * and 4 a Float, 5 a Boolean, 6 a Long. A value object of another class makes the cast throw
	 * ClassCastException, and any other code throws ISWFException.
	 */
	private void changeValue(Object pvalue, ParameterType ptype)
			throws ISWFException {

		if (ptype == null || pvalue == null) {
			ISWFLog.getLog(ISWFConstants.LogName).fatal("表达式计算出错：传入参数表有误");
			throw new ISWFException();
		}
		switch (ptype.getValue()) {
		case 1:
			value = ((Integer) pvalue).toString();
			type = Constants.INT;
			break;
		case 2:
			value = (String) pvalue;
			type = Constants.STR;
			break;
		case 3:
		case 4:
			value = ((Float) pvalue).toString();
			type = Constants.FLT;
			break;
		case 5:
			value = ((Boolean) pvalue).toString();
			type = Constants.BOOL;
			break;
		case 6:
			value = ((Long) pvalue).toString();
			type = Constants.LNG;
			break;
		default:
			ISWFLog.getLog(ISWFConstants.LogName).fatal("表达式计算出错：不支持的类型");
			throw new ISWFException();
		}
	}
	
}

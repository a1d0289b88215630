package cn.ac.zentelin.tcse.isflow.utils;

public class Utils {
	/*
	 * isValidParameter method : test the parameters that are supplied to
	 * function is valid.
	 */
	public static void isValidParameter(String errmsg, Object[] paras)
			throws ParameterException {
		// A null array fails as well; every element must be non-null, and DataInterface elements
		// must also pass isValid().
		if (paras == null)
			throw new ParameterException(errmsg);

		for (int i = 0; i < paras.length; i++) {
			if (paras[i] == null)
				throw new ParameterException(errmsg);

			if (paras[i] instanceof DataInterface) {
				if (!((DataInterface) paras[i]).isValid())
					throw new ParameterException(errmsg);
			}
		}
	}
}

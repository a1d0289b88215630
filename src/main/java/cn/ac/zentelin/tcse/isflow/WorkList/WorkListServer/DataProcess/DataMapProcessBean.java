/*
 * Maps values between workflow engine parameters and XML messages through a map table whose
 * MAPITEM elements pair template variable names with workflow variable names. inputXMLMap goes
 * from engine to message: it collects $...$ text placeholders in the template, resolves each
 * through getwfVarName and getParamFromName, and writes the parameter value in, either as text or
 * as an imported XML subtree via parseNode. outputXMLMap goes the other way: it reads NAME/VALUE
 * pairs under VARIABLE elements, resolves them the same way and converts each text value into its
 * parameter via setParamValue. Each business method first re-acquires the logging bean, because
 * ejbCreate may leave it unset.
 */
package cn.ac.zentelin.tcse.isflow.WorkList.WorkListServer.DataProcess;

import cn.ac.zentelin.tcse.isflow.ProcessServer.WorkDataHandle.Parameter;
import cn.ac.zentelin.tcse.isflow.ProcessServer.WorkDataHandle.ParameterType;
import cn.ac.zentelin.tcse.isflow.WorkList.WorkListServer.Util.WorkListServerLog;
import cn.ac.zentelin.tcse.isflow.WorkList.WorkListServer.Util.WorkListServerLogHome;

import java.io.ByteArrayOutputStream;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.Vector;

import javax.ejb.SessionBean;
import javax.ejb.SessionContext;
import javax.naming.Context;
import javax.naming.InitialContext;
import javax.naming.NamingException;
import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

public class DataMapProcessBean implements SessionBean {
	 Context jndiContext = null;
	/**
	 * The logging home and bean are looked up lazily; ejbCreate swallows lookup and create
	 * failures, so each business method repeats the lookup while either is still null.
	 */
	WorkListServerLogHome wlsLogHome = null;
	 WorkListServerLog log = null;
	
		/**
		 * Only VARIABLE and MAPITEM are matched by tag name; their child elements are reached by
		 * position rather than by name.
		 */
		final static String OUTPUTVARTN = "VARIABLE";
		final static String OUTPUTNAMETN = "NAME";
		final static String OUTPUTVALUETN = "VALUE";
		final static String MAPITEMTN = "MAPITEM";
		final static String TEMPLATEVARTN = "TEMPLATEVARNAME";
		final static String WORKFLOWVARTN = "WORKFLOWVARNAME";
		final static String JSPVARTN = "JSPVARNAME";
	
	 public void ejbCreate(){
		 try{
		 jndiContext = new InitialContext();
		 }catch(NamingException e){
			 System.out.println("创建JNDI失败，context: "+e.toString());
		 }
		 try{
			 if(wlsLogHome==null)
				 wlsLogHome = lookupWorkListServerLog();
			 log = wlsLogHome.create();
		 }catch(javax.naming.NamingException e){
			 System.out.println("JNDI查找失败: "+e.toString());
		 }catch(javax.ejb.CreateException e){
		 }
	 }

	 public void setSessionContext(SessionContext sc) { }

	 public void ejbRemove() { }

	 public void ejbActivate() { }

	 public void ejbPassivate() { }

	 /**
	  *  执行参数报文与模板报文间的转换.
	  *@param  inputXML       含有$变量$的模板报文
	  *@param  inputMapTable  映射表的XML报文
	  *@param  paras          引擎变量列表
	  *@return                报文转换后的结果
	  */
	 public String inputXMLMap(String inputXML , String inputMapTable,
	  ArrayList paras) throws ParameterException{
		 String ret = null;
		 try{
			 if(wlsLogHome==null)
				 wlsLogHome = lookupWorkListServerLog();
			 if(log==null)
				 log = wlsLogHome.create();
		 }catch(Exception e){
		 }
		 // An absent or blank map table means no substitution: the template string is returned as
		 // given, unparsed, even if it holds placeholders.
		 if(inputMapTable==null || inputMapTable.trim().length()==0)
			 return inputXML;//不处理,直接返回
		 // Checked after the map-table test, so an empty parameter list is only an error when
		 // there is something to map.
		 if(paras==null || paras.size()==0)
			throw new ParameterException("参数表不为空输入参数为空");
		 
		 
		 Document m_mapDoc = null;  //inputMapTable 映射表报文
		 Document m_inputDoc = null;//inputXML 模板报文
		 
		 //parser xml document.
		 try{
			 DocumentBuilderFactory docBuilderFactory;
			 docBuilderFactory = DocumentBuilderFactory.newInstance();
			 docBuilderFactory.setNamespaceAware(true);
			 // Turning off external general and parameter entities stops the parser from fetching
			 // entity content from outside the given string.
			 docBuilderFactory.setFeature("http://xml.org/sax/features/external-general-entities", false);
			 docBuilderFactory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			 DocumentBuilder docBuilder = docBuilderFactory.newDocumentBuilder();
		 
			 // The strings are parsed as characters, so no charset conversion takes place.
			 m_mapDoc = docBuilder.parse(new InputSource(new StringReader(inputMapTable)));
			 m_mapDoc.normalize();
			 m_inputDoc = docBuilder.parse(new InputSource(new StringReader(inputXML)));
			 m_inputDoc.normalize(); 
		 }catch(Exception e){
			log.createLog(3,
			 "数据处理","文档解析有误");
			throw new ParameterException("xml文档不合xml语法"+e.getMessage());
		 }
		 
		 if(m_mapDoc==null || m_inputDoc==null){
			 log.createLog(3,
			 "数据处理","解析文档为空");
			 return null;
		 }
		
		 // getElementsByTagName searches the whole map document, so MAPITEM may sit at any depth;
		 // finding none gives null rather than the unchanged template.
		 NodeList mapItemList = m_mapDoc.getElementsByTagName(MAPITEMTN);
		 if(mapItemList.getLength()==0){
			 log.createLog(3,
			 "数据处理","参数映射mapitem表为空");
			 return null;
		 }
		 
		 //inputXMLProcess(Document m_doc)返回值tpParamVector中存放的Node 见j节点为文本节点
		 //遍历input报文
		 Vector tpParamVector = inputXMLProcess(m_inputDoc);
		for(int vi=0;vi<tpParamVector.size();vi++)
			 log.createLog(0,"数据处理","变量"+vi+":"+tpParamVector.get(vi));
			 
		 // Placeholders are collected before any replacement, so text inside XML subtrees inserted
		 // here is never scanned for further placeholders.
		 for(int i=0;i<tpParamVector.size();i++){
			 String tpVarName = null;
			 Node m_workNode = (Node)tpParamVector.get(i);
			 tpVarName = m_workNode.getNodeValue();
			 String wfVarName = null;
			 try{
				 // The whole text node value, dollar signs included, is the template variable
				 // name; e.g. text ' $amount$ ' is looked up as '$amount$', so TEMPLATEVARNAME in
				 // the map table must carry the dollars too.
				 wfVarName = getwfVarName(tpVarName, mapItemList);
			 }catch(ParameterException pex){
				 throw pex;
			 }
			 if(wfVarName == null)
					throw new ParameterException("模板变量:"+tpVarName+"在映射表中没有相应的工作变量");

			 //fetch the workflowparameter
			 Parameter wfParam = getParamFromName(wfVarName, paras);
			 if(wfParam==null)
					throw new ParameterException("工作变量:"+wfVarName+"在引擎变量列表中没有对应项");

			 Object wfsValue = wfParam.getValue();
			 //xml值作为子树插入,其他值直接替换文本
			 boolean pflag = false;
			 // A null parameter value leaves the placeholder text in the output unchanged.
			 if(wfsValue!=null){
			 String wfsStr = wfsValue.toString();
			 // Only a value whose string form begins with the literal '<?xml ' is treated as XML;
			 // anything else, including XML without a declaration, is written as plain text.
			 if(wfsStr!=null && wfsStr.length()>0 && wfsStr.startsWith("<?xml ")){
				try{
					parseNode(m_workNode,wfsStr);//procedure as xml report 
					pflag = true;
				}catch(Exception parseEx){
					throw new ParameterException(parseEx.getMessage());
				}
			 	}
		  		if(! pflag){
				// setNodeValue replaces the whole text node, so the surrounding whitespace in '
				// $a$ ' is lost; an Integer 7, for example, becomes the text '7'.
				m_workNode.setNodeValue(wfsValue.toString());
		  		}
			}
		}

		// Any transform or encoding failure is only printed, so the method then returns null.
		try{ 
			ByteArrayOutputStream resultOS = new ByteArrayOutputStream();
			javax.xml.transform.TransformerFactory  transformerFactory   =   javax.xml.transform.TransformerFactory.newInstance();      
			javax.xml.transform.dom.DOMSource   source   =   new   javax.xml.transform.dom.DOMSource(m_inputDoc);      
			javax.xml.transform.stream.StreamResult   result   =   new   javax.xml.transform.stream.StreamResult(resultOS); 
			javax.xml.transform.Transformer   transformer   =   transformerFactory.newTransformer();      
			java.util.Properties   properties   =   transformer.getOutputProperties();      
			// The output is declared GB2312, and new String below decodes it with the same
			// charset.
			properties.setProperty(javax.xml.transform.OutputKeys.ENCODING, "GB2312");      
			transformer.setOutputProperties(properties);      
			transformer.transform(source,result);      

			ret = new String(((ByteArrayOutputStream)result.getOutputStream()).toByteArray(), "GB2312");
		}catch(Exception e){
			 e.printStackTrace();
		}

		 return ret;
	 }

		public void lookup(Node root){
			if(root == null) return;
			NodeList nl = root.getChildNodes();
			for(int i=0;i<nl.getLength();i++){
				lookup(nl.item(i));
			}
		}
	 
	 
	 /**
	  *  执行参数报文与模板报文的转换
	  *  模板包含的参数一定在引擎变量列表中取得到
	  *@param  outputXML      模板报文xml
	  *@param  outputMapTable 映射表报文xml
	  *@param  paras          引擎变量列表.
	  */
	 public ArrayList outputXMLMap(String outputXML, String outputMapTable,
		ArrayList paras) throws ParameterException{
		 Document m_outputDoc = null; //outputXML Document object
		 Document m_mapDoc = null;  //outputMapTable Document object 
		 try{
			 if(wlsLogHome==null)
				 wlsLogHome = lookupWorkListServerLog();
			 if(log==null)
				 log = wlsLogHome.create();
		 }catch(Exception e){
		 }
		 // Unlike inputXMLMap, an empty map table string is no shortcut here; it fails to parse
		 // below and raises ParameterException.
		 if(outputXML==null || outputMapTable==null || paras==null){
			 log.createLog(3,
			 "数据处理","输入参数为空");
			 throw new ParameterException("输入参数为空");
		 }
		//parser xml document.
		try{
			 DocumentBuilderFactory docBuilderFactory;
			 docBuilderFactory = DocumentBuilderFactory.newInstance();
			 docBuilderFactory.setNamespaceAware(true);
			 docBuilderFactory.setFeature("http://xml.org/sax/features/external-general-entities", false);
			 docBuilderFactory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			 DocumentBuilder docBuilder = docBuilderFactory.newDocumentBuilder();
		
			 m_outputDoc = docBuilder.parse(new InputSource(new StringReader(outputXML)));
			 m_mapDoc = docBuilder.parse(new InputSource(new StringReader(outputMapTable)));
			 m_outputDoc.normalize();
			 m_mapDoc.normalize();
		}catch(Exception e){
			log.createLog(3,
			 "数据处理","xml文档语法错误");
			throw new ParameterException("xml文档不合xml语法"+e.getMessage());
		}
		 if(m_mapDoc==null || m_outputDoc==null)
			 return null;
		 
		 // VARIABLE elements are found at any depth in document order; finding none gives null,
		 // not the unchanged list.
		 NodeList outputVarList = m_outputDoc.getElementsByTagName(OUTPUTVARTN);
		 if(outputVarList==null || outputVarList.getLength()==0){
			return null;//return directly
		 }

		 // If the map has no MAPITEM, getwfVarName returns null for every name, so the first
		 // VARIABLE raises ParameterException.
		 NodeList mapList = m_mapDoc.getElementsByTagName(MAPITEMTN);
		 for(int i=0;i<outputVarList.getLength();i++){//for each VARIABLE
			 Node workNode = null;
			 String tpVarName = null;
			 String tpVarValue = null;
			 
			 try{
				 workNode = outputVarList.item(i);
				 // Positional access: NAME must be VARIABLE's first child element and VALUE NAME's
				 // next sibling element; text between tags is skipped.
				 workNode = skipToElement(workNode.getFirstChild());//<NAME>
				 // An empty NAME or VALUE element has no first child, so the resulting
				 // NullPointerException is turned into ParameterException below.
				 tpVarName = workNode.getFirstChild().getNodeValue();
				 tpVarValue = skipToElement(workNode.getNextSibling()).getFirstChild().getNodeValue();
			 }catch(Exception e){
				 log.createLog(3,
				 "数据处理","不正确的outputxml工程文档");
				 throw new ParameterException("不正确的outputxml工程文档"+e.getMessage());
			 }
			//--------------遍历mapitem,查寻模板变量名-----------------

			 String wfVarName = null;
			 try{
				 wfVarName = getwfVarName(tpVarName, mapList);
			 }catch(ParameterException pex){
				 throw pex;
			 }
			 if(wfVarName == null){
				log.createLog(3,
			  	"数据处理","模板变量"+tpVarName+":在映射表中没有找到或没有相应的工作变量");
				throw new ParameterException("模板变量"+tpVarName+":在映射表中没有找到或没有相应的工作变量");
				}
			 //-------------fetch the parameter named wfVarName------------
			 Parameter p = getParamFromName(wfVarName, paras);
			 if(p==null){
				 log.createLog(3,
			  	"数据处理","工作变量"+wfVarName+":在引擎变量列表中没有找到");
			 	throw new ParameterException("工作变量"+wfVarName+":在引擎变量列表中没有找到");
			 }
			 
			 //---------------set the value to paras--------------------*-*---*-for value
			 try{
				 // E.g. <VARIABLE><NAME>$qty$</NAME><VALUE>12</VALUE></VARIABLE>, with $qty$
				 // mapped to quantity and quantity of type code 1, sets quantity to Integer 12.
				 setParamValue(p, tpVarValue);
			 }catch(ParameterException pex){
				 throw pex;
			 }
		 }//for
	 
		// The same list object is returned with its Parameter values changed in place; parameters
		// not named in the output message keep their old values.
		return paras;
	 }
	
	/**
	*由模版报文中的变量名查找其映射表中的引擎报文中变量名
	*mapItemList:映射表
	*tpVarName:模板变量名
	*/
	 private String getwfVarName(String tpVarName, NodeList mapItemList)
	 	throws ParameterException{
		try{
			 if(wlsLogHome==null)
				 wlsLogHome = lookupWorkListServerLog();
			 if(log==null)
				 log = wlsLogHome.create();
		 }catch(Exception e){
		 }

		// A null result means no mapping, which both callers turn into a ParameterException.
		if(mapItemList==null || tpVarName==null)
			return null;

		tpVarName = tpVarName.trim();//去掉首尾空白后精确比较

		// Trimmed names are compared exactly and case-sensitively, and the first matching MAPITEM
		// wins; a malformed MAPITEM ahead of the match raises ParameterException even when a later
		// item would match.
		for(int i=0;i<mapItemList.getLength();i++){
		  Node templateNode = null;
		  Node workflowNode = null;
		  try{
			 Element m_workNode = (Element)mapItemList.item(i);
			 // Like the output side, TEMPLATEVARNAME must be MAPITEM's first child element and
			 // WORKFLOWVARNAME its next sibling element; element names are not checked.
			 templateNode = skipToElement(m_workNode.getFirstChild());
			 workflowNode = skipToElement(templateNode.getNextSibling());
			 // Each name must be its element's first child and a plain text node; an empty element
			 // fails the null check and a comment or CDATA section fails the type check below.
			 workflowNode = workflowNode.getFirstChild();
			 templateNode = templateNode.getFirstChild();
		 } catch(Exception ex){
			log.createLog(3,
		 	"数据处理","不正确的参数映射表文档格式");
			throw new ParameterException("不正确的参数映射表文档格式"+ex.getMessage());
		 	}

		  	  if(workflowNode==null || templateNode==null){
			 log.createLog(3,
		 	 	"数据处理","不正确的参数映射表文档格式");
			 throw new ParameterException("不正确的参数映射表文档格式");
		  	  }
		  
		   if(workflowNode.getNodeType() != Node.TEXT_NODE || templateNode.getNodeType() != Node.TEXT_NODE){
			 log.createLog(3,
		 	 	"数据处理","不正确的参数映射表文档格式");
			 throw new ParameterException("不正确的参数映射表文档格式");
			}
		
		 	  String wfName = workflowNode.getNodeValue();
		  	  String tpName = templateNode.getNodeValue();
		  	  if(wfName==null || tpName==null){
		  	  	log.createLog(3,
		 	  	"数据处理","参数表映射表中有未定义的变量");
				throw new ParameterException("参数表映射表中有未定义的变量");
		  	  }
		  		wfName = wfName.trim();
				 tpName = tpName.trim();
		  	  if(tpName.equals(tpVarName)){//look for corresponding workflow variable.
				 return wfName;
				}
		 }/////////////////////////////////////////////////////////for each mapitem
		return null;
	}

	/**
	 *用xml报文的根节点替换文本节点
	 *@param  node 要替换的文本节点
	 *@param  text 要插入的xml报文
	 */
	private void parseNode(Node node, String text) 
		throws Exception{
		if(node==null || text==null)
		 return;
		Node tempVarNode = node.getParentNode();
		if(tempVarNode==null || tempVarNode.getNodeType()!=Node.ELEMENT_NODE)
		   return;
		// The placeholder is removed before parsing, so a parse failure or a missing root below
		// leaves the parent without it.
		tempVarNode.removeChild(node);
		Document newDoc = null;
		Document oldDoc = null;
		// ignore doc type
		int eindex;
		int bindex=0;
		int length=text.length();
		// Each '<!DOCTYPE' up to the next '>' is cut out, repeating until none remain; a
		// declaration with no closing '>' ends the loop and is left for the parser.
		while(bindex>=0){
			bindex = text.indexOf("<!DOCTYPE");
			if(bindex>0){
				for(eindex=bindex;eindex<length;eindex++){
					if(text.charAt(eindex)=='>')
						break;
				}
				if(eindex>=length) 
					break;
				else
					text = text.substring(0,bindex)+text.substring(eindex+1);
			}
		}
		//end of ignore
		try{
			// This parser is not namespace-aware, unlike the ones that read the template and map
			// documents.
			DocumentBuilderFactory  dbf = DocumentBuilderFactory.newInstance();
			dbf.setFeature("http://xml.org/sax/features/external-general-entities", false);
			dbf.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			DocumentBuilder db = dbf.newDocumentBuilder();
			newDoc = db.parse(new InputSource(new StringReader(text)));
		}catch(Exception ex){
		 throw new Exception("不正确的xml文档"+ex.getMessage());
		}
		oldDoc =   tempVarNode.getOwnerDocument();   
		Node root = newDoc.getDocumentElement();
		if(root==null) 
		 return;
		try{
		 // importNode copies the subtree into the template document, since a node owned by newDoc
		 // cannot be inserted there; insertBefore with null appends it after the parent's existing
		 // children, not where the placeholder stood.
		 Node insertNode = oldDoc.importNode(root,true);
		 tempVarNode.insertBefore(insertNode,null);
		}catch(Exception ex){
			throw ex;
		}
	}
	
	/**
	 * Recursively collects text nodes whose trimmed value begins and ends with '$', e.g. '
	 * $amount$ ' but not 'cost $a$'; attribute values and CDATA sections are never collected,
	 * since only child nodes of type TEXT_NODE are tested.
	 */
	private void travell(Node node, Vector v){
		if(node==null) return;
		if(node.getNodeType() == Node.TEXT_NODE){
			String nodeValue = node.getNodeValue();
			if(nodeValue==null) return ;
			nodeValue = nodeValue.trim();
			if(nodeValue.startsWith("$") && nodeValue.endsWith("$") ) 
				v.addElement((Object)node);
			return;
		}
		NodeList childs = node.getChildNodes();
		for(int i=0;i<childs.getLength();i++){
			travell(childs.item(i),v);
		}
	}
	
	/**
	 * Returns node itself when it is an element, otherwise its nearest following element sibling,
	 * or null if there is none; this steps over whitespace text between tags.
	 */
	private Node skipToElement(Node node){
		while(node!=null && node.getNodeType()!=Node.ELEMENT_NODE)
			node = node.getNextSibling();
		return node;
	}

	private Vector inputXMLProcess(Document m_doc){
		if(m_doc==null)
			 return null;
		Vector ret = new Vector();
		// Starting at the document element yields placeholders in document order.
		travell(m_doc.getDocumentElement(),ret);
		return ret;
	}
	/**
	 *参数列表包含了paraName参数否?若有则返回,否则返回null
	 */
	 private Parameter getParamFromName(String paraName, ArrayList paras){
		// Linear scan for the first Parameter whose name equals paraName exactly, without
		// trimming; names from the map table arrive already trimmed.
		int i=0;
		Parameter ret = null;
		if(paras.isEmpty())
			 return ret;
		for(i=0;i<paras.size();i++){
			if(paras.get(i) instanceof Parameter)
				 ret = (Parameter)paras.get(i);
			if(paraName.equals(ret.getName())){
				 return ret;
			}
		}
		return null;
	 }

	/**
	 * 给参数param的value赋值，
	 * 转换出错时提出异常
	 */
	private void setParamValue(Parameter param, String value)
	 	throws ParameterException{
		try{
			if(wlsLogHome==null)
				wlsLogHome = lookupWorkListServerLog();
		 if(log==null)
			 log = wlsLogHome.create();
		}catch(Exception e){
		}

		// Dispatches on the type code: 1 Integer, 2 String, 3 Float, 4 Double, 5 Boolean, 6 Long,
		// 7 Byte; any other code leaves the value untouched. E.g. code 7 with '300' overflows Byte
		// and becomes ParameterException, while code 5 with 'yes' sets false.
		ParameterType type = param.getType();
		try{
		 switch(type.getValue()){
		 case 5:
				param.setValue(new Boolean(value));
		  	break;
		 case 7:
				param.setValue(new Byte(value));
		   	break;
		 case 4:
				param.setValue(new Double(value));
		   	break;
		 case 3:
				param.setValue(new Float(value));
		   	break;
		 case 1:
				param.setValue(new Integer(value));
		   	break;
		 case 6:
				param.setValue(new Long(value));
		    	break;
		 case 2:
				param.setValue(value);
		    	break;
		 }
		}catch(Exception ex){
		log.createLog(3,
		 "数据处理","设置引擎变量值出错");
		 throw new ParameterException("设置引擎变量指出错："+ex.getMessage());
		}
	}

 /**
  *取得WorkListServerLog EJB的Home接口
  *@return WorkListServerLogHome
  *@throws NamingException
  */
 private WorkListServerLogHome 
 	lookupWorkListServerLog() throws javax.naming.NamingException{
  	Context initial = new InitialContext();
  	// Resolves the logging bean through the component's java:comp/env naming environment.
  	Object objref = initial.lookup("java:comp/env/ejb/WorkListServerLog");
	return (WorkListServerLogHome)objref;
}
}

/*
 * Provides string helpers and a reflection-based serializer that turns an object graph into nested
 * XML text. parseToString wraps the output of the recursive process method in a tupConfCtrl root
 * and a tag named after the object's simple class name; process walks the declared fields and
 * picks how to write each by its type. getName trims package prefixes for tag names, and BUTT
 * serves both as the no-list-index marker for process and as the lowest value checkInt accepts.
 */
package telravia.sdk;

import telravia.common.Log;

import java.lang.reflect.Field;
import java.util.List;

/**
 * 字段解析基础类，将字段内容转换为另用格式（比如xml）;该类实现了Java类转Xml；
 */
public final class TupParser {
    public static final int BUTT = -1;

	/**
	 * 函数名称：stringToInt
	 * 功能描述：将字符串转换成数字
	 * 参数"":参数内容
	 * 参数default value：解析失败的默认值
	 * 返回值：  转换后的数字
	 *
	 */
    public static int stringToInt(String src, int dfvalue){
        // Only null and the empty string short-circuit; parseInt does not trim, so " 5", "12a" or
        // an out-of-range "3000000000" all reach the catch and give dfvalue.
        if (null == src || src.equals("")){
            return dfvalue;
        }

        try {
            return Integer.parseInt(src);
        } catch (NumberFormatException e){
            return dfvalue;
        }
    }


	/**
	 * 函数名称：stringToLong
	 * 功能描述：将字符串转照成Long
	 * 参数"":参数内容
	 * 参数default value：解析失败的默认值
	 * 返回值：  转换后的数字
	 */
    public static long stringToLong(String src, long dfvalue){
        // Same rules as stringToInt, over the long range.
        if (null == src || src.equals("")){
            return dfvalue;
        }

        try {
            return Long.parseLong(src);
        } catch (NumberFormatException e){
            return dfvalue;
        }
    }

    /**
     * 功能描述：查找字符串,如果参数之中有多个相同字符串，
     * 那么将就近原则，最小的索引值做为查找开始
     * 返回值：sub与end之间的子串，查找失败时返回传入的result
     */
    public static String findStringElement(String src, String sub, String end, String result) {
        //原字符串为空或者"",直接返回result
        if (null == src || src.equals("")){
            return result;
        }

        // The end search starts right after sub. When sub is absent, index_one is -1 and the check
        // below returns result.
        int index_one = -1;
        int index_two = -1;
        //开始查找子串索引值
        index_one = src.indexOf(sub);
        //结束字符串索引值，从指定的索引位置开始查找
        index_two = src.indexOf(end,index_one + sub.length());

        //两个索引值必须都不为-1，因为-1说明没找到
        //另外结束索引必须大于开始索引
        if(index_one == -1 || index_two == -1 || index_two <= index_one){
            return result;
        }
        // Example: src "a<x>1</x>", sub "<x>", end "</x>": index_one is 1, the end search starts
        // at 4, index_two is 5, giving "1".
        return src.substring(index_one + sub.length(), index_two);
    }

    /**
     * Example: "telravia.object.HttpReqParam" becomes "HttpReqParam". Field names contain no dot
     * and pass through unchanged.
     */
    private static String getName(String className) {
        String name = className;
        int dotIndex = className.lastIndexOf(".");

        if(dotIndex != -1){
            name = className.substring(dotIndex+1);
        }

        return name;
    }

    private static String process(Object obj, int arrayIndex) {
        Field[] fields;
        StringBuilder xml = new StringBuilder();

        try {
            // 递归结束的条件
            if (null == obj){
                // A null nested object yields nothing, so its parent writes an empty element.
                return "";
            }

            // Only fields declared by the runtime class itself are read, static ones included;
            // inherited fields are not written, and the order is whatever reflection returns.
            fields = obj.getClass().getDeclaredFields();

            String fieldName = null;

            String arrIndexStr;
            // BUTT means the object is not a list item, so tags carry no suffix; otherwise the
            // item index is appended to every tag this call writes.
            if(arrayIndex == TupParser.BUTT ){
                arrIndexStr = "";
            } else {
                arrIndexStr = String.valueOf(arrayIndex);
            }

            int arrItemIndex;
			List arrayList;
            for(Field aField : fields){
                aField.setAccessible(true);
                fieldName = getName(aField.getName());

                if((aField.getType() == String.class) ||
                   (aField.getType() == int.class) ||
                   (aField.getType() == Integer.class)
                  )
                {
                    //如果该属性是字符串类型的话，需要打印内容,
					//因为基本数据类型在赋值前一般都会有初始值，因此不需要做特殊处理
                    xml.append("<"+fieldName+ arrIndexStr +">");
                    // A null String or Integer prints as "null", not an empty element. &, < and >
                    // are escaped so that a value stays text.
                    xml.append(String.valueOf(aField.get(obj)).replace("&", "&amp;")
                            .replace("<", "&lt;").replace(">", "&gt;"));
                    xml.append("</"+fieldName+ arrIndexStr +">");
                } else if (aField.getType() == List.class) {
                    //如果是List，需要打印其xml串
                    arrayList = (List)aField.get(obj);//获取该类型数组
                    arrItemIndex = 0;//下标索引
                    // A null list writes nothing, not even the Size element.
                    if(arrayList != null) {
                        //打印大小
                        xml.append("<"+fieldName+ arrIndexStr +"Size>");
                        xml.append(String.valueOf(arrayList.size()));
                        xml.append("</"+fieldName+ arrIndexStr +"Size>");
                        //依次打印数组中的子item
                        for (Object o : arrayList) {
                            // Each item gets no wrapping tag of its own; its fields carry the
                            // index instead, so a field x in the second item becomes <x1>.
                            xml.append(TupParser.process(o, arrItemIndex));
                            arrItemIndex++;
                        }
                    }
                }else if(Enum.class.isAssignableFrom(aField.getType())) { //枚举类处理
                    //枚举特殊处理
                    xml.append("<"+fieldName+ arrIndexStr +">");
					// A null enum gives an empty element; otherwise the constant's toString text
					// is written without escaping.
					if(aField.get(obj) == null){
						xml.append("</"+fieldName+ arrIndexStr +">");
					} else {
						xml.append(String.valueOf(aField.get(obj)));
						xml.append("</"+fieldName+ arrIndexStr +">");
					}
                } else {
                    //如果不是字符串或List是类类型的话，需要递归处理
                    //修改下标索引，该值需要向下传递，保持所有兄弟层的下标索引一致
                    //如果是BUTT说明都和自己父节点参数索引一样
                    int idx;
                    // arrIndexStr is empty only when arrayIndex is BUTT, so idx always equals
                    // arrayIndex: objects nested inside list item 2 keep suffix 2 on their own
                    // fields.
                    if(arrIndexStr.trim().equals("")){
                        idx = BUTT;
                    } else {
                        idx = Integer.valueOf(arrIndexStr);
                    }

                    //需要将返回的xml内容附加进去
                    xml.append("<"+fieldName+ arrIndexStr +">");
                    xml.append(TupParser.process(aField.get(obj), idx));
                    xml.append("</"+fieldName+ arrIndexStr +">");
                }
            }
        } catch (IllegalAccessException e) {
            // On an access failure the trace is printed and whatever XML was built so far is
            // returned.
            e.printStackTrace();
        }

        return xml.toString();
    }


	/**
	 * 函数名称：parseToString
	 * 功能描述：将java类转换为XML格式
	 * 参数"obj"：需要转换的对象
	 * 返回值：  转换后的xml字符串
	 *
	 */
    public static String parseToString(Object obj) {
        //读取类的名字，清除前面的包名
        String className = obj.getClass().getName();
        // obj must not be null, since getClass() is called on it directly.
        className = getName(className);

        StringBuilder xml = new StringBuilder();

        //函数头
        xml.append("<tupConfCtrl>");
        // Example: an HttpSynSend gives <tupConfCtrl><HttpSynSend>...</HttpSynSend></tupConfCtrl>,
        // with its stReqParams and stConfigParams elements nested inside.
        xml.append("<"+className+">");
        //函数参数内容
        xml.append(TupParser.process(obj, BUTT));
        xml.append("</"+className+">");
        xml.append("</tupConfCtrl>");

        return xml.toString();
    }

	/**
	 * 函数名称：checkString
	 * 功能描述：校验字符串参数合法性，空串为不合法
	 * 参数"argument"：参数内容
	 * 参数"argName"：参数名称
	 * 返回值：  true：合法
			   false：不合法
	 *
	 */
    public static boolean checkString(String argument, String argName){
        // Only the exact empty string fails; null and whitespace-only strings pass.
        if("".equals(argument)){
            Log.d("telravia", argName + " param is wrong");
            return false;
        } else {
            return true;
        }
    }

	/**
	 * 函数名称：checkInt
	 * 功能描述：校验整型参数合法性
	 * 参数"value"：参数内容
	 * 参数"argName"：参数名称
	 * 返回值：  true：合法
		        false：不合法
	 *
	 */
    public static boolean checkInt(int value, String argName){
        // Since BUTT is -1, values from -1 up pass and -2 or lower fails.
        if(value < BUTT){
            Log.d("telravia", argName + " param is wrong");
            return false;
        } else {
            return true;
        }
    }
}

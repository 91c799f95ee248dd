/*
 * Converts an ASN.1 module into a flat .def listing. convert reads the module text after BEGIN and
 * builds one ASNRecord per type definition and per structure member. It then resolves alias chains
 * to a base type and tag, and walks the record tree depth-first from the first definition, writing
 * one line per tagged node. The constructor must run first: it loads the supported-type list from
 * .class files in a types folder beside the code location, and name-to-tag pairs from
 * universal.txt there. Children are linked through string keys of the form name plus list index.
 */
import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.net.URL;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Hashtable;

public class ASN2DEF {
	//type文件夹名称
	private final String TYPES = "types";
	
	private final String UNIVERSAL_FILE = "universal.txt";
	
	//universal类型
	private final int TAG_UNIVERSAL = 2;
	/**
	 * Class codes kept in ASNRecord.tagType; the output appends A, U and P for 1, 2 and 3 and
	 * nothing for the context class 0.
	 */
	private final int TAG_APPLICATION = 1;
	private final int TAG_CONTEXT = 0;
	private final int TAG_PRIVATE = 3;
	/**
	 * Size of the per-depth arrays in the output walk; nesting deeper than this throws an index
	 * exception, which convert catches and then returns null.
	 */
	private final int MAX_LEVEL = 256;
	//保留字
	private final String[] RESERVED_WORDS = { "ABSENT","ENCODED","IMPLICIT","RELATIVE-OID","ABSTRACT-SYNTAX",
			                                  "INTERSECTION","ALL","EXCEPT","MAX","AUTOMATIC","EXPLICIT",
			                                  "MIN","EXPORTS","MINUS-INFINITY","SYNTAX","EXTENSIBILITY","EXTERNAL",
			                                  "FALSE","OBJECT","BY","FROM","TRUE","OPTIONAL","UNIQUE","COMPONENT",
			                                  "PATTERN","COMPONENTS","IDENTIFIER","PDV","CONSTRAINED","PLUS-INFINITY",
			                                  "CONTAINING","IMPLIED","PRESENT","DEFAULT","INCLUDES","INSTANCE","WITH",
			                                  "OPTIONAL,","PRESENT,","ABSENT,","OF"};
	//支持的记录类型
	private String[] RECORD_TYPES = {"BMPString","GeneralString","GraphicString","IA5String","ISO646String","NumericString","PrintableString",
			"TeletexString","T61String","UniversalString","UTF8String","VideotexString","VisibleString",
			"GeneralizedTime","UTCTime","REAL","ENUMERATED","BOOLEAN","STRING","OCTETSTRING","BITSTRING","BCDString","TBCDString",
			"FIELD","ADDRESSSTRING","DATE","TIME","BEARERECODE","C7CMESSAGE","C7CHTMESSAGE","CELLID", "IMEI","IMSI", "TELECODE", 
			"NULL","C7ChargingMessage","OBJECTIDENTIFIER","INTEGER","ASCIISTRING","NumberString"};
	
	private String asnDir = null;
	/**
	 * Universal tag by type name, shared by every convert call on this instance. Lookups use the
	 * upper-cased type name, so entries from universal.txt only match when their key is written in
	 * upper case.
	 */
	Hashtable<String,Integer> hteUniversal = null;
	
	public ASN2DEF(){
		java.security.CodeSource codeSource = getClass().getProtectionDomain().getCodeSource();
	    URL url = codeSource.getLocation();
	    try {
	    	// Directory or archive the class was loaded from; the types folder is looked up
	    	// beneath it.
	    	asnDir = url.toURI().getPath();
		} catch (Exception e) {
			e.printStackTrace();
		}
		//支持的类型文件夹
		File types = new File( this.asnDir + File.separator + this.TYPES );
		
		hteUniversal = new Hashtable<String,Integer>();
		// Without the folder, the built-in RECORD_TYPES list stays and the tag table stays empty,
		// so convert fills in its defaults.
		if( types.exists() ){
			this.loadTypeNames( types.list() );
			this.loadUniversalTag( types.getAbsolutePath() );
		}
	}
	
	/**
	 * 设置支持的类型
	 * @param files
	 */
	private void loadTypeNames( String[] files ){
		// Each name ending in .class contributes its base name, e.g. IMSI.class gives IMSI; other
		// files are ignored. The built-in list is replaced even when no class file is found,
		// leaving it empty.
		ArrayList<String> al = new ArrayList<String>();
		String typeName=null;
		for( int i=0; i<files.length; i++ ){
			if( !files[i].endsWith(".class") ){
				continue;
			}
			typeName = files[i].substring(0,files[i].length()-6);
			if( typeName != null ){
				al.add( typeName );
				typeName = null;
			}
		}
		RECORD_TYPES = null;
		RECORD_TYPES = new String[ al.size() ];
		for( int i=0; i<al.size(); i++ ){
			this.RECORD_TYPES[i] = al.get(i);
		}
	}
	
	/**
	 * 加载universal.txt
	 * @param typesPath
	 */
	private void loadUniversalTag( String typesPath ){
		BufferedReader br = null;
		String line = null;
		String[] parts = null;
		int a = -1;
		
		//每行格式：类型名=tag
		try{
			// Each line needs at least two parts around '='; e.g. "INTEGER = 2" stores INTEGER to
			// 2. A value that does not parse leaves a at -1 and the line is dropped, so a literal
			// -1 is also dropped.
			br = new BufferedReader( new FileReader(typesPath + File.separator + this.UNIVERSAL_FILE ) );
			while( ( line = br.readLine() ) != null ){
				parts = line.split("=");
				if( parts.length < 2 ){
					continue;
				}
				a = -1;
				try{
					a = Integer.parseInt(parts[1].trim());
				}catch(Exception ee){}
				if( a != -1 ){
					this.hteUniversal.put( parts[0].trim(), a );
				}
			}
			br.close();
		}catch(Exception e){
			e.printStackTrace();
			// Entries read before the failure stay in the table.
			try{if( br != null ){ br.close(); }}catch(Exception ee){}
		}
	}
	
	/**
	 * 转换方法：解析ASN文件BEGIN之后的类型定义，输出def文件
	 * @param asnFile  ASN文件路径
	 * @param outputDir 输出目录
	 * @return def 文件名（模块名），转换失败时为 null
	 */
	public String convert( String asnFile, String outputDir ){
		// Parsing state: br is the input, module the name before DEFINITIONS, al every record that
		// can appear in the output, hteRecords each type definition by name.
		BufferedReader br = null;
		String typeName=null;
		int state=0; //0：BEGIN之前 1：BEGIN之后（正文）
		// Depth of open braces; member lines are parsed only while this is above zero and a parent
		// record exists.
		int objectLevel = 0;
		int pos=0;
		String[] parts= null;
		String[] lines=null;
		String module=null;
		//所有记录
		ArrayList<ASNRecord> al = new ArrayList<ASNRecord>();  //实体记录
		//所有记录；以名称为key
		Hashtable<String,ASNRecord> hteRecords = new Hashtable<String,ASNRecord>();
		
		//未加载universal.txt时使用默认值
		if( this.hteUniversal.size() == 0 ){
		    // The defaults go into the shared table, so later calls on the same instance reuse
		    // them; keys are upper case to match the lookups below.
		    hteUniversal.put( "BOOLEAN", 1 );
		    hteUniversal.put( "INTEGER", 2 );        	
		    hteUniversal.put( "BITSTRING", 3 );
		    hteUniversal.put( "OCTETSTRING", 4 );
		    hteUniversal.put( "NULL", 5 );
		    hteUniversal.put( "OBJECTIDENTIFIER", 6 );
		    hteUniversal.put( "REAL", 9 );
		    hteUniversal.put( "ENUMERATED", 10 );
		    hteUniversal.put( "UTF8STRING", 12 );
		    hteUniversal.put( "NUMERICSTRING", 18 );
		    hteUniversal.put( "PRINTABLESTRING", 19 );
		    hteUniversal.put( "TELETEXSTRING", 20 );
		    hteUniversal.put( "VIDEOTEXSTRING", 21 );
		    hteUniversal.put( "IA5STRING", 22 );
		    hteUniversal.put( "GRAPHICSTRING", 25 );
		    hteUniversal.put( "VISIBLESTRING", 26 );
		    hteUniversal.put( "GENERALSTRING", 27 );
		    hteUniversal.put( "UNIVERSALSTRING", 28 );
		    hteUniversal.put( "BMPSTRING", 30 );					
		}
		
		ArrayList<String> reservedWords = new ArrayList<String>(); //保留字
		// Supported types are compared case-insensitively by upper-casing both sides.
		ArrayList<String> upperRecordTypes = new ArrayList<String>(); //支持的类型（大写）
		
		for( int i=0; i<this.RESERVED_WORDS.length; i++ ){
			reservedWords.add( RESERVED_WORDS[i] );
		}
		for( int i=0; i<this.RECORD_TYPES.length; i++ ){
			upperRecordTypes.add( RECORD_TYPES[i].toUpperCase() );
		}
		
		int level=0;
		ASNRecord ar=null; //当前记录
		ASNRecord pr=null; //当前结构的父记录
		// Stack of enclosing parents; each '{' pushes the current parent and each '}' pops it
		// back.
		ArrayList<ASNRecord> outer = new ArrayList<ASNRecord>(); //外层结构的父记录
		BufferedWriter bw = null;
		try{
			br = new BufferedReader( new FileReader( asnFile ) );
			String line=null;
			while( ( line = br.readLine() ) != null){
				// The marker is removed first, otherwise the comment cut below would truncate the
				// line at its leading dashes.
				line = line.replaceAll("--F--", "");
				pos = line.indexOf("--");
				if( pos != -1 ){
					line = line.substring(0, pos);
				}
				line = line.trim();
				if( line.length() == 0 ){
					continue;
				}
				//获取模块名
				pos = line.indexOf("DEFINITIONS");
				// Text before DEFINITIONS, e.g. "Mod DEFINITIONS IMPLICIT TAGS ::= BEGIN" gives
				// Mod; it later names the output file.
				if( pos != -1 ){
					module = line.substring(0, pos).trim();
				}
				
				//BEGIN之后开始处理
				if( line.equals("BEGIN") || line.matches(".*DEFINITIONS.*::=\\s*BEGIN") ){
					state = 1;
					continue;
				}
				// Everything before BEGIN is skipped, as are extension markers.
				if( state == 0 || line.equals("...") ){
					continue;
				}

				//合并多词类型名中的空格
				line = line.replaceAll("OCTET\\s+STRING", "OCTETSTRING");
                line = line.replaceAll("BIT\\s+STRING", "BITSTRING");
				line = line.replaceAll("OBJECT\\s+IDENTIFIER", "OBJECTIDENTIFIER");
				
				parts = line.split("::=");
				//类型定义行
				if( parts.length > 1 ){
					parts[0] = parts[0].trim();
					// Only the first definition goes into al, as the root at index 0; later
					// definitions live only in hteRecords unless the final pass appends them. A
					// repeated name replaces the earlier entry in the map.
					ar = new ASNRecord( parts[0] );
					//第一个类型定义作为根记录
					if( hteRecords.size() == 0 ){
						al.add( ar );
					}
					hteRecords.put(parts[0],ar);
					lines = parts[1].split("\\s+");//从后向前遍历定义
					// Scanning right to left meets the type word before any tag. For "Rec ::=
					// [APPLICATION 3] IMPLICIT SEQUENCE OF Item": Item becomes the type, OF is
					// reserved, SEQUENCE sets isField, IMPLICIT is ignored because a type is
					// already set, 3] sets tag 3 as context, and [APPLICATION then changes the
					// class.
					for( int i=lines.length-1; i>=0; i-- ){
						if( lines[i].startsWith("SEQUENCE") ){
							ar.isField = true;
						}else if( lines[i].startsWith("SET") ){
							ar.isField = true;
						}else if( lines[i].startsWith("CHOICE") ){
							ar.isField = true;
						}else if( lines[i].endsWith("]") ){// [APPLICATION 6]
							// Marking the type slot filled stops any word to the left of the tag
							// from being taken as the type.
							typeName = "";
							pos = 0;
							if( lines[i].startsWith("[") ){
								pos = 1;
							}
							try{
								ar.tag = Integer.parseInt( lines[i].substring( pos, lines[i].length()-1 ) );
							}catch(Exception e){}
							ar.tagType = TAG_CONTEXT;
						}else if( lines[i].startsWith("[") ){  //如[APPLICATION
							if( lines[i].substring(1).equals("APPLICATION") ){
								ar.tagType = TAG_APPLICATION;
							}else if( lines[i].substring(1).equals("UNIVERSAL") ){
								ar.tagType = TAG_UNIVERSAL;
							}else if( lines[i].substring(1).equals("PRIVATE") ){
								ar.tagType = TAG_PRIVATE;
							}
						}
						//排除保留字、约束等，剩余的词作为类型名
						else if( typeName == null && 
								 ( lines[i] != null && lines[i].length() > 0 && !lines[i].startsWith("(") && !lines[i].endsWith(")") ) &&
								 !lines[i].startsWith("'") && reservedWords.indexOf(lines[i]) == -1 && !lines[i].equals("{") ){
							// Drops a trailing comma or brace, e.g. "Item," becomes Item.
							pos = lines[i].length();
							if( lines[i].endsWith(",") ){
								pos--;
							}
							if( lines[i].endsWith("{") ){
								pos--;
							}
							typeName = lines[i].substring(0,pos);
							ar.tempAsnType = typeName;
						}
					}
					typeName = null;
				}else if( pr != null && objectLevel != 0 ){   //结构内部的成员行
					lines = line.split("\\s+");
					typeName = null;
					// Kept so that a line that creates no new record adds nothing to the parent.
					ASNRecord last = ar;
					if( lines.length > 1 ){
						// Stops at index 1 because index 0 is the member name.
						for( int j=lines.length-1; j>=1; j-- ){
							if( reservedWords.indexOf(lines[j]) < 0 && !lines[j].equals(",") &&
								!lines[j].startsWith("(") && !lines[j].endsWith(")") &&
								!lines[j].startsWith("'") && !lines[j].equals("{") ){
								// The reversed scan reaches the type word, which creates the
								// member record, before the tag, so the tag lands on that new
								// record.
								if( lines[j].endsWith("]") ){
									pos = 0;
									typeName = "";
									if( lines[j].startsWith("[") ){
										pos = 1;
									}
									try{
										ar.tag = Integer.parseInt( lines[j].substring( pos, lines[j].length()-1 ) );
									}catch(Exception e){}
									ar.tagType = TAG_CONTEXT;
								}else if( typeName == null ){
									pos = lines[j].length();
									if( lines[j].endsWith(",") ){
										pos--;
									}
									if( lines[j].endsWith("{") ){
										pos--;
									}
									typeName = lines[j].substring(0,pos);
									//lines[0]为成员名
									ar = new ASNRecord( lines[0] , typeName );
								}else if( lines[j].startsWith("[") ){
									if( lines[j].substring(1).equals("APPLICATION") ){
										ar.tagType = TAG_APPLICATION;
									}else if( lines[j].substring(1).equals("UNIVERSAL") ){
										ar.tagType = TAG_UNIVERSAL;
									}else if( lines[j].substring(1).equals("PRIVATE") ){
										ar.tagType = TAG_PRIVATE;
									}
								}
							}
						}
						if( ar != last ){ //成员行没有类型时不加记录
							al.add( ar );
							// The key is the name plus the record's index in al, e.g. member x
							// added as the sixth record gives x5, keeping keys distinct when names
							// repeat.
							pr.records.add( ar.name + Integer.toString( al.size()-1 ) );
						}
					}
				}
				// The record just read becomes the parent of the lines that follow; a line with
				// both braces pushes and then pops.
				if( line.indexOf("{") != -1 ){
					//进入结构，当前记录作为父记录
					outer.add( pr );
					pr = ar;
					objectLevel++;
				}
				if( line.indexOf("}") != -1 && objectLevel > 0 ){
					//返回外层结构
					pr = outer.remove( outer.size()-1 );
					objectLevel--;
				}
			}
			br.close();
			// First resolution pass over definitions: follow each alias to a base type and, where
			// the record has no tag, take the first tag found along the chain.
			Enumeration keys = hteRecords.keys();
			String resolvedType = null;
			ASNRecord ar2 = null;
			ASNRecord ref = null;
			while( keys.hasMoreElements() ){
				ar2 = hteRecords.get( (String)keys.nextElement() );
				resolvedType = null;
				//沿类型别名链解析asnType和tag
				if( ar2.tempAsnType != null ){
					if( upperRecordTypes.indexOf(ar2.tempAsnType.toUpperCase()) != -1 && hteRecords.get(ar2.tempAsnType) != null &&
					    hteRecords.get(ar2.tempAsnType).tag == -1 ){
						ar2.asnType = ar2.tempAsnType;
						continue;
					}
					pr = hteRecords.get(ar2.tempAsnType);
					// No definition exists for the type, as with built-in types; pass two below
					// copies the name as it is.
					if( pr == null ){
						continue;
					}
					typeName = pr.tempAsnType;
					if( ar2.tag == -1 ){
						ar2.tag = pr.tag;
						ar2.tagType = pr.tagType;
					}
					if( typeName != null ){
						resolvedType = typeName;
						ar2.asnType = resolvedType;
					}
					// Each turn moves two links. With A1 ::= A2, A2 ::= A3, A3 ::= A4, A4 ::=
					// OCTETSTRING: the start gives A3, one turn reads A3 then A4 and gives
					// OCTETSTRING, and the next lookup finds nothing and ends.
					while( typeName != null ){
						ref = hteRecords.get(typeName);
						if( ref != null && ref.tempAsnType != null ){
							if( ar2.tag == -1 ){
								ar2.tag = ref.tag;
								ar2.tagType = ref.tagType;
							}
							ref = hteRecords.get(ref.tempAsnType);
							if( ref != null ){
								typeName = ref.tempAsnType;
								if( typeName != null ){
									resolvedType = typeName;
								}
								if( ar2.tag == -1 ){
									ar2.tag = ref.tag;
									ar2.tagType = ref.tagType;
								}
							}else{
								typeName = null;
							}
						}else{
							typeName = null;
						}
					}
					if( resolvedType != null ){
						// Structures keep the first alias step set above rather than the end of
						// the chain.
						if( !ar2.isField ){
							ar2.asnType = resolvedType;
						}
						if( ar2.tag == -1 && ref != null ){
							ar2.tag = ref.tag;
							ar2.tagType = ref.tagType;
						}
					}
				}				
			}
			
			keys = hteRecords.keys();
			while( keys.hasMoreElements() ){
				ar2 = hteRecords.get( (String)keys.nextElement() );
				if( ar2.asnType == null ){
					ar2.asnType = ar2.tempAsnType;
				}
			}
			
			//最终处理
			int len = al.size();
			// Final pass over the records in the output tree; len is fixed first, so records
			// appended here are not revisited in this loop.
			for( int i=0; i<len; i++ ){
				ar2 = al.get(i);
				if( ar2.tempAsnType != null ){
					//类型为支持的类型时直接使用
					if( upperRecordTypes.indexOf(ar2.tempAsnType.toUpperCase()) != -1 && hteRecords.get(ar2.tempAsnType) != null &&
						    hteRecords.get(ar2.tempAsnType).tag == -1 ){
						ar2.asnType = ar2.tempAsnType;
					}else{
						pr = hteRecords.get(ar2.tempAsnType);
						if( pr != null ){
							//A1 ::= A2
							//A2 ::= OCTETSTRING
							//则 A1.asnType = OCTETSTRING
							if( pr.asnType == null ){
								// When the definition has no type word, as with SEQUENCE {, its
								// own name becomes the type.
								ar2.asnType = pr.name;
							}else{
								ar2.asnType = pr.asnType;
							}
							if( ar2.tag == -1 ){
								ar2.tag = pr.tag;
								ar2.tagType = pr.tagType;
							}
							// A structure whose element definition carries a different tag gains
							// that element as a child, so its tag shows one level deeper.
							if( pr.isField && pr.tempAsnType != null &&
								hteRecords.get(pr.asnType) != null && !hteRecords.get(pr.asnType).isField ){
								ref = hteRecords.get(pr.tempAsnType);
								if( ref != null && pr.tag != -1 && ref.tag != -1 &&
									ref.tag != pr.tag ){
									// The key suffix is al.size() before the add, which is exactly
									// the index the record receives.
									ar2.records.add( ref.name +  Integer.toString(al.size())   );
									al.add(ref);
									ar2.isField = true;
								}
							}                                 
							ref = hteRecords.get(ar2.asnType);
							if( ref != null ){
								// A referenced type with its own, different tag becomes a child
								// node named after itself.
								if( ref.tag != -1 && ar2.tag != ref.tag  ){
									ar2.records.add( ref.name +  Integer.toString(al.size())   );
									ref.asnType = ref.name;
									al.add(ref);
								}else if( ar2.records.size()==0 && ref.records.size() > 0 ){
									//共用引用类型的子记录
									ar2.records = null;
									// Both records now hold the same list object, so the
									// referenced type's members are emitted under this record too.
									ar2.records = ref.records;
								}
								if( !ar2.isField && ref.isField ){
									ar2.isField = true;
								}
							}
						}
					}
				}
			}
			
			len = al.size();
			// Resolves one more alias step for untagged, non-structural definitions, then gives
			// any still-untagged record the universal tag of its type, e.g. INTEGER gives 2 with
			// class U.
			for( int i=0; i<len; i++ ){
				ar2 = al.get(i);
				if( ar2.asnType != null && upperRecordTypes.indexOf(ar2.asnType.toUpperCase()) == -1 && hteRecords.get(ar2.asnType) != null &&
					 hteRecords.get(ar2.asnType).tag == -1 && !ar2.isField ){
					ref = hteRecords.get(ar2.asnType);
					if( ref != null ){
						ar2.asnType = ref.tempAsnType;
					}
				}else if( ar2.asnType == null && reservedWords.indexOf( ar2.tempAsnType ) == -1 ){
					ar2.asnType = ar2.tempAsnType;
				}
				if( ar2.tag == -1 && ar2.asnType != null && this.hteUniversal.get(ar2.asnType.toUpperCase()) != null ){
					ar2.tag = this.hteUniversal.get(ar2.asnType.toUpperCase());
					ar2.tagType = TAG_UNIVERSAL;
				}
			}
			
			// Rebuilt from positions in al, which match the name-plus-index keys stored in every
			// records list.
			hteRecords.clear();
			//相当于重编号
			for( int i=0; i<len; i++ ){
				ar2 = al.get(i);
				hteRecords.put( ar2.name +  Integer.toString(i), ar2 );
			}
			ASNRecord parentRecord = al.get(0);  //第一条记录为根
			// Explicit stack for the depth-first walk: childs keeps the sibling index to resume at
			// each depth, rootRecords the parent, levelTags the tag of the node on the current
			// path.
			int[] childs = new int[this.MAX_LEVEL]; //各层返回时继续的子节点索引
			int[] levelTags = new int[this.MAX_LEVEL]; //各层的tag
			for( int i=0; i<levelTags.length; i++ ){
				levelTags[i] = -1;
			}
			ASNRecord[] rootRecords = new ASNRecord[this.MAX_LEVEL]; //父节点
			level = 0;
			int id = 0;
			// A null module name is concatenated as the text null.
			bw = new BufferedWriter(new FileWriter( outputDir + File.separator + module + ".def" ));
			bw.write("Format=0");
			bw.newLine();
			bw.write("Name=" + module);
			bw.newLine();
			while( id < parentRecord.records.size() ){
				ar2 = hteRecords.get( parentRecord.records.get(id) );
				if( ar2.records.size() > 0 ){  //有子点
					//记录类型
					if( ar2.isField ){
						typeName = "FIELD";
					}else if( ar2.asnType != null ){  //当前节点的asn类型
						typeName = ar2.asnType.toUpperCase();
					}else{
						typeName = "HEX";
					}
					levelTags[level] = ar2.tag;
					// An untagged node writes no line, but its children are still visited.
					if( ar2.tag != -1 ){
						bw.write( ar2.name + "[" );
						int skip=0;
						int started=0;
						// Leading untagged depths are skipped and dots separate the rest; tags
						// {-1, 1, 3} give "1.3", and with class A the line reads name[1.3A](TYPE).
						for( int x=0; x<=level; x++ ){
							if( levelTags[x] == -1 ){
								if( started == 0 ){
									skip++;
								}
							}else{
								started = 1;
								if(x > skip){
									bw.write(".");
								}
								bw.write( Integer.toString( levelTags[x] ) );  //数字tag
							}
						}
						switch(ar2.tagType){  //[APPLICATION]
						case 1:
							bw.write("A");
							break;
						case 2:
							bw.write("U");
							break;
						case 3:
							bw.write("P");
							break;
						}
						bw.write("](" + typeName + ")");
						bw.newLine();
					}
					rootRecords[level] = parentRecord; //父节点
					// Resume at the next sibling after the children of this node are done.
					id++;
					childs[level] = id;
					level++;
					id=0;
					parentRecord = ar2;
				}else{ //无子点
					if( ar2.isField ){
						typeName = "FIELD";
					}else if( ar2.asnType != null ){
						typeName = ar2.asnType.toUpperCase();
					}else{
						typeName = "HEX";
					}
					levelTags[level] = ar2.tag;
					if( ar2.tag != -1 ){
						bw.write( ar2.name + "[" );
						int skip=0;
						int started=0;
						for( int x=0; x<=level; x++ ){
							if( levelTags[x] == -1 ){
								if( started == 0 ){
									skip++;
								}
							}else{
								started = 1;
								if(x > skip){
									bw.write(".");
								}
								bw.write( Integer.toString( levelTags[x] ) );
							}
						}
						switch(ar2.tagType){
						case 1:
							bw.write("A");
							break;
						case 2:
							bw.write("U");
							break;
						case 3:
							bw.write("P");
							break;
						}
						bw.write("](" + typeName + ")");
						bw.newLine();
					}
					id++;
				}
				//当前层处理完后返回上层
				if( level == 0 && id >= parentRecord.records.size() ){
					break;
				}
				// Pop every finished depth, since one leaf can end several structures.
				while( level > 0 && id >= parentRecord.records.size() ){
					level--;
					id = childs[level];
					parentRecord = rootRecords[level];
				}
			}
			bw.flush();
			bw.close();
			return module; 
		}catch(Exception e){
			e.printStackTrace();
			try{if(br!=null){br.close();}}catch(Exception ee){}
			try{if(bw!=null){bw.close();}}catch(Exception ee){}
		}
		// Reached only after an exception, with both streams closed.
		return null;
	}
	
	/**
	 * One node of the module tree: either a named type definition or a member of a structure.
	 */
	class ASNRecord{
		boolean isField = false;//是否为结构类型（SEQUENCE/SET/CHOICE）
		String name=null;
		String asnType=null;  //asn类型
		String tempAsnType=null; //解析时读到的类型名
		/**
		 * -1 means no tag yet; resolution passes fill it only while it is still -1.
		 */
		int tag=-1;
		int tagType=TAG_CONTEXT;
		/**
		 * Child keys of the form name plus index into the output list.
		 */
		ArrayList<String> records = new ArrayList<String>();
		public ASNRecord(String name){
			this.name = name;
		}
		public ASNRecord(String name,String type){
			this.name = name;
			this.tempAsnType = type;
		}
		public ASNRecord( String name, boolean isField, String type ){
			this.name = name;
			this.isField = isField;
			this.tempAsnType = type;
		}
	}
	
	/**
	 * Converts several fixed input paths in turn, writing each .def into the working directory,
	 * then exits the JVM.
	 */
	public static void main(String args[]){
		ASN2DEF converter = new ASN2DEF();
		converter.convert( "d:\\tapi\\TAP311enc.asn", "." );
		converter.convert( "d:\\tapi\\mms.asn", "." );
		converter.convert( "d:\\tapi\\gprs.asn", "." );
		converter.convert( "d:\\tapi\\Ericsson_R12.asn", "." );
		converter.convert( "d:\\tapi\\ia_icmcr.asn", "." );
		System.exit(0);
	}
}

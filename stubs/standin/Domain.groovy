// Stand-in for the framework's persistence: keeps the records of each domain class in memory and
// gives the class save, validate, errors, delete, discard, get, list, count, findBy*/findAllBy*,
// executeUpdate for plain HQL deletes, binding of request params and its `static constraints`.
package standin

import java.lang.reflect.Modifier
import java.text.SimpleDateFormat
import org.springframework.validation.BeanPropertyBindingResult
import org.springframework.validation.FieldError

class Domain {

	/** The form in which dates are bound from request params. */
	static final String DATE_FORMAT = 'yyyy-MM-dd HH:mm'

	/** Records of each domain class by id. */
	static final Map<Class, Map<Long, Object>> tables = [:]

	static final Map<Class, Map<String, Map>> constraints = [:]

	static long lastId = 0

	static synchronized void install(Class type) {
		if (tables.containsKey(type)) return
		Framework.enhance(type)
		tables[type] = new LinkedHashMap()
		constraints[type] = [:]
		def reader = declared(type, 'constraints')
		if (reader) {
			reader = reader.clone()
			reader.delegate = new ConstraintsReader(constraints[type])
			reader.resolveStrategy = Closure.DELEGATE_FIRST
			reader()
		}
		def mc = type.metaClass
		mc.id = null
		mc.errors = null
		mc.save = { -> save(delegate) }
		mc.save = { Map args -> save(delegate) }
		mc.validate = { -> validate(delegate) }
		mc.hasErrors = { -> delegate.errors?.hasErrors() ?: false }
		mc.delete = { -> delete(delegate) }
		mc.delete = { Map args -> delete(delegate) }
		mc.discard = { -> delegate }
		mc.setProperties = { Map params -> bind(delegate, params) }
		mc.static.get = { id -> get(type, id) }
		mc.static.list = { -> rows(type) }
		mc.static.list = { Map args -> page(rows(type), args) }
		mc.static.count = { -> rows(type).size() }
		mc.static.executeUpdate = { String hql -> executeUpdate(hql, []) }
		mc.static.executeUpdate = { String hql, List values -> executeUpdate(hql, values) }
		mc.static.methodMissing = { String name, args -> find(type, name, new ArrayList(args as List)) }
	}

	/** The persistent properties of a domain class, without its hasMany collections. */
	static List<String> fields(Class type) {
		type.declaredFields.findAll { f -> !f.synthetic && !(f.modifiers & (Modifier.STATIC | Modifier.TRANSIENT)) &&
			!declared(type, 'hasMany')?.containsKey(f.name)
		}*.name
	}

	/** A static property that the class declares, or null. */
	static declared(Class type, String name) {
		type.declaredFields.any { it.name == name } ? type."$name" : null
	}

	static synchronized List rows(Class type) {
		new ArrayList(tables[type].values())
	}

	static synchronized get(Class type, id) {
		id?.toString()?.isLong() ? tables[type][id.toString().toLong()] : null
	}

	static save(obj) {
		if (!validate(obj)) return null
		synchronized (Domain) {
			if (obj.id == null) obj.id = ++lastId
			tables[obj.getClass()][obj.id] = obj
		}
		obj
	}

	/**
	 * Deletes the record and the records of the classes that belong to its class and point at it.
	 */
	static void delete(obj) {
		synchronized (Domain) { tables[obj.getClass()].remove(obj.id) }
		tables.keySet().each { type ->
			declared(type, 'belongsTo')?.findAll { it.value == obj.getClass() }?.each { property, owner ->
				rows(type).findAll { it[property].is(obj) }*.delete()
			}
		}
	}

	/** Runs the two HQL forms `delete from X` and `delete from X a where a.p = ?`. */
	static int executeUpdate(String hql, List values) {
		def query = hql =~ /^delete from (\w+)(?: (\w+) where \2\.(\w+) = \?)?$/
		if (!query) throw new IllegalArgumentException("Unsupported query: ${hql}")
		def (all, entity, alias, property) = query[0]
		Class type = tables.keySet().find { it.simpleName == entity }
		def deleted = rows(type).findAll { !property || it[property] == values[0] }
		synchronized (Domain) { deleted.each { tables[type].remove(it.id) } }
		deleted.size()
	}

	/** The dynamic finders findBy* and findAllBy* with And, IsNull and a map of sort/order. */
	static find(Class type, String name, List args) {
		def finder = name =~ /^(find|findAll)By(\w+)$/
		if (!finder) throw new MissingMethodException(name, type, args as Object[], true)
		Map query = args && args.last() instanceof Map ? args.remove(args.size() - 1) : [:]
		def conditions = finder[0][2].split('And').collect { part ->
			def property = part.replaceFirst(/IsNull$/, '')
			property = property[0].toLowerCase() + property.substring(1)
			def expected = part.endsWith('IsNull') ? null : args.remove(0)
			return { it[property] == expected }
		}
		def found = page(rows(type).findAll { row -> conditions.every { it(row) } }, query)
		finder[0][1] == 'find' ? (found ? found[0] : null) : found
	}

	static List page(List records, Map args) {
		if (args.sort) {
			records = records.sort { it[args.sort] }
			if (args.order == 'desc') records = records.reverse()
		}
		int offset = args.offset ? args.offset.toString().toInteger() : 0
		int max = args.max ? args.max.toString().toInteger() : records.size()
		records.drop(offset).take(max)
	}

	/**
	 * Checks the constraints: properties are non-null unless nullable: true; blank, min, max and
	 * validator closures taking (value) or (value, object). Errors of the last binding stay.
	 */
	static boolean validate(obj) {
		Class type = obj.getClass()
		def errors = new BeanPropertyBindingResult(obj, type.simpleName[0].toLowerCase() + type.simpleName.substring(1))
		obj.errors?.fieldErrors?.findAll { it.bindingFailure }?.each { errors.addError(it) }
		fields(type).each { field ->
			Map constraint = constraints[type][field] ?: [:]
			def value = obj[field]
			def reject = { String code, String text ->
				errors.addError(new FieldError(errors.objectName, field, value, false, [code] as String[], [field, type.simpleName, value] as Object[],
					"Property [${field}] of class [${type.simpleName}] ${text}".toString()))
			}
			if (errors.hasFieldErrors(field)) return
			if (value == null) {
				if (!constraint.nullable) reject('nullable', 'cannot be null')
			} else if (constraint.blank == false && value instanceof String && !value.trim()) {
				reject('blank', 'cannot be blank')
			} else if (constraint.min != null && value < constraint.min) {
				reject('min.notmet', "with value [${value}] is less than minimum value [${constraint.min}]")
			} else if (constraint.max != null && value > constraint.max) {
				reject('max.exceeded', "with value [${value}] exceeds maximum value [${constraint.max}]")
			} else if (constraint.validator && (constraint.validator.maximumNumberOfParameters > 1 ?
					constraint.validator.call(value, obj) : constraint.validator.call(value)) == false) {
				reject('validator.invalid', "with value [${value}] does not pass custom validation")
			}
		}
		obj.errors = errors
		!errors.hasErrors()
	}

	/**
	 * Binds request params: `x.id` references by id, numbers, dates, enums by name, Booleans (absent
	 * is false); empty strings are null except for Strings. Values that don't convert are errors.
	 */
	static void bind(obj, Map params) {
		Class type = obj.getClass()
		def errors = new BeanPropertyBindingResult(obj, type.simpleName)
		fields(type).each { field ->
			Class fieldType = type.getDeclaredField(field).type
			def value = params[field]
			try {
				if (params.containsKey(field + '.id')) {
					obj[field] = get(fieldType, params[field + '.id'])
				} else if (!params.containsKey(field)) {
					if (fieldType == Boolean) obj[field] = false
				} else if (!(value instanceof String) || fieldType == String) {
					obj[field] = value
				} else if (!value.trim()) {
					obj[field] = null
				} else if (fieldType == Boolean) {
					obj[field] = value in ['on', 'true']
				} else if (fieldType == Date) {
					def format = new SimpleDateFormat(DATE_FORMAT)
					format.lenient = false
					obj[field] = format.parse(value.trim())
				} else {
					obj[field] = fieldType.isEnum() ? Enum.valueOf(fieldType, value) : value.trim().asType(fieldType)
				}
			} catch (Exception e) {
				errors.addError(new FieldError(errors.objectName, field, value, true, ['typeMismatch'] as String[], [field, type.simpleName, value] as Object[],
					"Property [${field}] of class [${type.simpleName}] cannot take the value [${value}]".toString()))
			}
		}
		obj.errors = errors
	}
}

/** Reads `static constraints`: each call `property(name: value, ...)` gives the property's map. */
class ConstraintsReader {
	Map<String, Map> read
	ConstraintsReader(Map<String, Map> read) { this.read = read }
	def methodMissing(String name, args) { read[name] = args[0] }
}

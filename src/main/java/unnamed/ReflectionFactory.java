/*
 * Builds reflection descriptors for Java classes and names function types; the function and
 * property methods return their argument unchanged.
 */
package unnamed;

public class ReflectionFactory {

    public MemberDescriptor createDescriptor(Class javaClass) {
        return new ClassMemberDescriptor(javaClass);
    }

    public NamedMember createNamedDescriptor(Class javaClass, String name) {
        return new NamedClassDescriptor(javaClass, name);
    }

    public String getFunctionName(FunctionLike lambda) {
        // Uses the first generic interface of the lambda's class. A parameterized name such as
        // kotlin.jvm.functions.Function1<...> loses its 21-character package prefix, giving
        // Function1<...>. A class with no interfaces throws ArrayIndexOutOfBoundsException.
        String name = lambda.getClass().getGenericInterfaces()[0].toString();
        return name.startsWith("kotlin.jvm.functions.") ? name.substring(21) : name;
    }

    public String getCallableName(CallableReferenceLike reference) {
        return this.getFunctionName(reference);
    }

    public FunctionBase function(FunctionReference reference) {
        return reference;
    }

    public KProperty0 property0(PropertyReference0 reference) {
        return reference;
    }

    public KProperty1 property1(PropertyReference1 reference) {
        return reference;
    }

    public KProperty2 property2(PropertyReference2 reference) {
        return reference;
    }

}
